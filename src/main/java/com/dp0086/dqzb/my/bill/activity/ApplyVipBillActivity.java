/*
 * Collects invoice details for a set of membership items passed in by intent and submits an
 * invoice request. onCreate reads the amount and item list and builds a main-thread Handler.
 * initView then wires the views, and initData shows the amount, splits the items into the vid and
 * cid id lists and requests the saved invoice profile. Replies arrive through the Handler: what 1
 * goes to getInvoice, which prefills the form and caches the saved titles for both options, and
 * what 0 goes to getResult after a confirmed submission. The two check boxes switch type between
 * "2", which needs a tax number, and "1", which hides that row.
 */
package com.dp0086.dqzb.my.bill.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.bill.bean.GetInvoiceBean;
import com.dp0086.dqzb.my.bill.bean.VipBillBean;
import com.dp0086.dqzb.my.util.ApplyActyJumpUtil;
import com.dp0086.dqzb.util.CityDialog;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.DeleteDialog;
import com.dp0086.dqzb.util.ToolUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyVipBillActivity extends CommentActivity implements View.OnClickListener, TextWatcher {

    private LinearLayout ll_tax_num, ll_chose_adderss;
    private CheckBox cb_qy, cb_gr;
    /**
     * Items from the intent extra; this may be null, and initData treats null like an empty list.
     */
    private List<VipBillBean.ContentBean.CouponListBean> couponListBeans;
    private TextView apply_bill_money;
    private TextView tv_apply_bill_commit, apply_bill_receveaddress;
    private EditText et_bill_head, et_tax_num, et_name, et_phone, et_address, et_email;
    private Handler handler;
    private String money;
    private CityDialog cityDialog;
    private DeleteDialog deleteDialog;
    /**
     * Set only by placeClick from a three-part region choice, so these stay null until the user
     * picks a valid region.
     */
    private String mCurrentProviceName, mCurrentCityName, mCurrentDistrictName;
    /**
     * vid and cid hold comma-joined ids that are built once in initData and sent unchanged. type
     * starts at "2" to match cb_qy being checked in initView. invoicePerson and invoiceCompany
     * cache the saved titles from getInvoice so that toggling the options can refill et_bill_head.
     */
    private String vid = "", cid = "", type = "2", invoiceIdPerson = "", invoiceIdCompany = "",
            invoicePerson = "", invoiceCompany = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_vip_bill);
        // Registers this screen with the shared registry; onDestroy removes it again, and a status
        // 400 reply calls removeAllActivity on the same registry.
        ApplyActyJumpUtil.getInstance().addActivity(this);
        setTitle("申请开票");
        money = getIntent().getStringExtra("money");
        couponListBeans = (List<VipBillBean.ContentBean.CouponListBean>) getIntent().getSerializableExtra("couponListBeans");
        // Created in onCreate on the UI thread, so the no-argument Handler binds to the main
        // looper and the reply handlers can touch views directly. msg.what picks the handler and
        // matches the number passed to each MyThreadNew request.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        getResult(msg.obj.toString());
                        break;
                    case 1:
                        getInvoice(msg.obj.toString());
                        break;
                }
            }
        };
        // initView must run first because initData writes to apply_bill_money, which is null until
        // findViewById has run.
        initView();
        initData();
    }

    private void initView() {
        apply_bill_money = ((TextView) findViewById(R.id.apply_bill_money));
        // Each watched view reruns changeColor on every edit; et_email is not watched and is
        // checked only when submitting.
        apply_bill_money.addTextChangedListener(this);
        apply_bill_receveaddress = ((TextView) findViewById(R.id.apply_bill_receveaddress));
        apply_bill_receveaddress.addTextChangedListener(this);
        tv_apply_bill_commit = ((TextView) findViewById(R.id.tv_apply_bill_commit));
        tv_apply_bill_commit.setOnClickListener(this);
        et_bill_head = ((EditText) findViewById(R.id.et_bill_head));
        et_bill_head.addTextChangedListener(this);
        et_tax_num = ((EditText) findViewById(R.id.et_tax_num));
        et_tax_num.addTextChangedListener(this);
        et_name = ((EditText) findViewById(R.id.et_name));
        et_name.addTextChangedListener(this);
        et_phone = ((EditText) findViewById(R.id.et_phone));
        et_phone.addTextChangedListener(this);
        et_address = ((EditText) findViewById(R.id.et_address));
        et_address.addTextChangedListener(this);
        et_email = ((EditText) findViewById(R.id.et_email));

        ll_chose_adderss = ((LinearLayout) findViewById(R.id.ll_chose_adderss));
        ll_chose_adderss.setOnClickListener(this);
        ll_tax_num = ((LinearLayout) findViewById(R.id.ll_tax_num));
        cb_qy = ((CheckBox) findViewById(R.id.cb_qy));
        // Both checked and selected are set because the code reads isSelected, not isChecked, as
        // the tax-number flag in onClick and changeColor.
        cb_qy.setChecked(true);
        cb_qy.setSelected(true);
        cb_qy.setOnClickListener(this);
        cb_gr = ((CheckBox) findViewById(R.id.cb_gr));
        cb_gr.setChecked(false);
        cb_gr.setOnClickListener(this);

        // placeClick is a field initializer, so it already exists at this point; it reads
        // cityDialog only when it is clicked.
        cityDialog = new CityDialog(this, placeClick);
    }

    private void initData() {
        // Setting this text fires onTextChanged, because the watcher was already added in
        // initView.
        apply_bill_money.setText(money + "元（含税）");

        // Items flagged as coupons (the membership orders VipBillActivity copies in, their vid as
        // cid) go to vid and the coupons to cid, each as a comma-joined list of getCid values. For
        // example, coupons with ids 3 and 7 give cid "3,7". A null or empty list leaves both empty.
        if (couponListBeans != null && couponListBeans.size() > 0) {
            // Items whose isCoupon is false append their getCid to cid, and items whose isCoupon
            // is true append theirs to vid. The first id is stored bare and each later one follows
            // a comma.
            for (int j = 0; j < couponListBeans.size(); j++) {
                if (!couponListBeans.get(j).isCoupon()) {
                    if (cid.equals("")) {
                        cid = couponListBeans.get(j).getCid();
                    } else {
                        cid = cid + "," + couponListBeans.get(j).getCid();
                    }
                } else {
                    if (vid.equals("")) {
                        vid = couponListBeans.get(j).getCid();
                    } else {
                        vid = vid + "," + couponListBeans.get(j).getCid();
                    }
                }
            }
        }

        // Fetches the saved invoice profile with no parameters; the reply comes back tagged 1,
        // which handleMessage routes to getInvoice.
        Client.getInstance().getService(new MyThreadNew(this, handler, "wallet/get_invoice", "", 1, 1));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_apply_bill_commit:
                // Email is the only field that produces a toast here, and it is required for both
                // options.
                if (TextUtils.isEmpty(et_email.getText().toString())) {
                    Toast.makeText(this, "请填写电子邮箱", Toast.LENGTH_SHORT).show();
                    return;
                }
                // While the tax-number option is selected, an empty tax number stops the
                // submission without any message.
                if (cb_qy.isSelected()) {
                    if (et_tax_num.getText().toString().equals("")) {
                        return;
                    }
                }
                // Nothing is sent yet: sureClick sends the request only after the user confirms in
                // this dialog.
                deleteDialog = new DeleteDialog(this, "是否确认申请开票？", "确认", sureClick);
                break;
            case R.id.cb_qy:
                // Type "2" shows the tax-number row and restores the cached company title, or
                // clears the field if none was saved, so a title typed under the other option does
                // not carry over.
                type = "2";
                cb_qy.setChecked(true);
                cb_qy.setSelected(true);
                cb_gr.setChecked(false);
                ll_tax_num.setVisibility(View.VISIBLE);
                et_bill_head.setHint("（必填）请填写公司名称全称");
                if (!TextUtils.isEmpty(invoiceCompany)) {
                    et_bill_head.setText(invoiceCompany);
                } else {
                    et_bill_head.setText("");
                }
                changeColor();
                break;
            case R.id.cb_gr:
                // Type "1" hides the tax-number row; et_tax_num keeps its text, but sureClick
                // leaves tax_num out for this type.
                type = "1";
                cb_qy.setChecked(false);
                cb_qy.setSelected(false);
                cb_gr.setChecked(true);
                ll_tax_num.setVisibility(View.GONE);
                et_bill_head.setHint("（必填）请填写发票抬头");
                if (!TextUtils.isEmpty(invoicePerson)) {
                    et_bill_head.setText(invoicePerson);
                } else {
                    et_bill_head.setText("");
                }
                changeColor();
                break;
            case R.id.ll_chose_adderss:
                if (cityDialog != null) {
                    // The chosen region is handled by placeClick, which also closes the dialog.
                    cityDialog.show1();
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        changeColor();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    // Checks whether all required fields are filled in
    private void changeColor() {
        // Returns at the first empty required field, checked in this order: amount, title, name,
        // phone, region, address, and then the tax number only while the tax-number option is
        // selected.
        if (apply_bill_money.getText().toString().equals("")) {
            return;
        }
        if (et_bill_head.getText().toString().equals("")) {
            return;
        }
        if (et_name.getText().toString().equals("")) {
            return;
        }
        if (et_phone.getText().toString().equals("")) {
            return;
        }
        if (apply_bill_receveaddress.getText().toString().equals("")) {
            return;
        }
        if (mCurrentProviceName.equals(null)) {
            return;
        }
        if (et_address.getText().toString().equals("")) {
            return;
        }
        if (cb_qy.isSelected()) {
            if (et_tax_num.getText().toString().equals("")) {
                return;
            }
        }
    }

    private View.OnClickListener placeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // getTxt is expected as three parts joined by "_". For example, "P_C_D" fills the
            // three region fields and shows "PCD". Any other part count shows a toast and keeps
            // the previous region. Empty text changes nothing, but the dialog still closes.
            String station = cityDialog.getTxt();
            if (!TextUtils.isEmpty(station)) {
                List<String> list1 = ToolUtils.getStrArray(station, "_");
                if (list1.size() == 3) {
                    mCurrentProviceName = list1.get(0);
                    mCurrentCityName = list1.get(1);
                    mCurrentDistrictName = list1.get(2);

                    apply_bill_receveaddress.setText(mCurrentProviceName + mCurrentCityName + mCurrentDistrictName);

                } else {
                    toast("请选择正确地区");
                }
            }
            changeColor();
            cityDialog.dismiss1();
        }
    };

    private View.OnClickListener sureClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closes the confirmation first, then posts vid, cid, the amount from the intent, the
            // title, type and email to wallet/application_for_vip. tax_num is added only for type
            // "2". The reply is tagged 0 and goes to getResult, which hides the progress that
            // loadProgress shows here.
            deleteDialog.dismissDialog();
            Map<String, String> map = new HashMap<>();
            map.put("vid", vid);
            map.put("cid", cid);
            map.put("money", money);
            map.put("invoice", et_bill_head.getText().toString());
            map.put("type", type);
            if (type.equals("2")) {
                map.put("tax_num", et_tax_num.getText().toString());
            }
            map.put("email", et_email.getText().toString());
            Client.getInstance().getService(new MyThreadNew(ApplyVipBillActivity.this, handler, "wallet/application_for_vip", map, 0, 1));
            loadProgress();
        }
    };

    private void getResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            loadDismiss();
            // Status "200" shows a toast and finishes this screen. "400" shows the server message
            // and calls removeAllActivity on the registry joined in onCreate. "network" shows a
            // slow-network toast. Any other status only hides the progress, and a reply that is
            // not JSON also hides it.
            if (jsonObject.getString("status").equals("200")) {
                Toast.makeText(this, "开具发票申请成功", Toast.LENGTH_SHORT).show();
                finish();
            } else if (jsonObject.getString("status").equals("400")) {
                toast(jsonObject.getString("msg"));
                ApplyActyJumpUtil.getInstance().removeAllActivity();
            } else if (jsonObject.getString("status").equals("network")) {
                toast("网络加载慢，请检查网络");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            loadDismiss();
        }
    }

    private void getInvoice(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Any other status, or any error caught below, leaves the form as the user filled it.
            if (jsonObject.getString("status").equals("200")) {
                Gson gson = new Gson();
                GetInvoiceBean getInvoiceBean = gson.fromJson(result, GetInvoiceBean.class);
                GetInvoiceBean.ContentBean.CompanyBean companyBean = getInvoiceBean.getContent().getCompany();
                GetInvoiceBean.ContentBean.PersonBean personBean = getInvoiceBean.getContent().getPerson();
                GetInvoiceBean.ContentBean.ReceivingBean receivingBean = getInvoiceBean.getContent().getReceiving();
                // Company values fill et_bill_head and et_tax_num only when they are non-empty,
                // which matches cb_qy being the initial option. The saved titles and ids for both
                // options are cached even when empty; a null title is treated as empty by
                // TextUtils.isEmpty in onClick.
                if (companyBean != null) {
                    if (companyBean.getInvoice() != null && !companyBean.getInvoice().equals("")) {
                        et_bill_head.setText(companyBean.getInvoice());
                    }
                    if (companyBean.getTax_num() != null && !companyBean.getTax_num().equals("")) {
                        et_tax_num.setText(companyBean.getTax_num());
                    }
                    invoiceIdCompany = companyBean.getInvoice_id();
                    invoiceCompany = companyBean.getInvoice();
                }
                if (personBean != null) {
                    invoiceIdPerson = personBean.getInvoice_id();
                    invoicePerson = personBean.getInvoice();
                }
                if (receivingBean != null) {
                    if (!TextUtils.isEmpty(receivingBean.getEmail())) {
                        et_email.setText(receivingBean.getEmail());
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the addActivity call made in onCreate.
        ApplyActyJumpUtil.getInstance().removeActivity(this);
    }
}
