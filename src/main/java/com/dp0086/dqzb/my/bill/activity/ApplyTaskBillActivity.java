/*
 * Collects an invoice request for a task payment, prefills it from the server and submits it.
 * onCreate reads the money, wid and typeIntent extras and builds a Handler that sends each network
 * reply, by msg.what, to getResult or getInvoice; initView then wires listeners and initData shows
 * the amount and tax and asks for saved invoice details. Two checkboxes switch between company
 * (type 2, tax number row shown) and personal (type 1) mode, swapping in the header cached for
 * that mode. The commit button checks the email and, for a company, the tax number, then opens a
 * confirm dialog whose confirm button posts the form; a successful reply closes the screen. The
 * activity is added to ApplyActyJumpUtil in onCreate and removed in onDestroy.
 */
package com.dp0086.dqzb.my.bill.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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

public class ApplyTaskBillActivity extends CommentActivity implements View.OnClickListener, TextWatcher {
    private TextView apply_bill_money;
    private TextView tv_tax_money;
    private TextView apply_bill_receveaddress;
    private EditText et_bill_head;
    private EditText et_tax_num;
    private EditText et_name;
    private EditText et_phone;
    private EditText et_address;
    private EditText etEmail;
    private TextView tv_apply_bill_commit;
    private CheckBox cb_qy;
    private CheckBox cb_gr;
    private LinearLayout ll_tax_num;
    private LinearLayout ll_chose_adderss;
    private CityDialog cityDialog;
    /**
     * Province, city and district from the region picker; all three are set together by placeClick
     * when the picked text splits into exactly three parts.
     */
    private String mCurrentProviceName;
    private String mCurrentCityName;
    private String mCurrentDistrictName;
    private String money;
    /**
     * Taken from the "typeIntent" extra, which defaults to 0 when absent, and used only to pick
     * typeKey.
     */
    private int typeIntent;
    //如果为0，wids，否则为wid
    private String typeKey;
    private String wid = "";
    //发票类型1,个人，2，企业
    private String type = "2";
    private DeleteDialog deleteDialog;
    private Handler handler;
    private String invoiceIdPerson = "";
    private String invoiceIdCompany = "";
    /**
     * Invoice headers from the server for each mode, kept so that switching checkboxes can refill
     * et_bill_head; an empty value clears the field instead.
     */
    private String invoicePerson = "";
    private String invoiceCompany = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_task_bill);
        ApplyActyJumpUtil.getInstance().addActivity(this);
        setTitle("申请开票");
        Intent intent = getIntent();
        this.typeIntent = intent.getIntExtra("typeIntent", 0);
        if (this.typeIntent == 0) {
            this.typeKey = "wids";
        } else {
            this.typeKey = "wid";
        }
        this.money = intent.getStringExtra("money");
        this.wid = intent.getStringExtra("wid");
        // Network replies arrive here with the response text in msg.obj.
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
                    default:
                        break;
                }
            }
        };
        // initView must run before initData, because initData writes to the views that initView
        // looks up.
        this.initView();
        this.initData();
    }

    private void initView() {
        this.apply_bill_money = (TextView) findViewById(R.id.apply_bill_money);
        // Text watchers on these views make every edit, including the programmatic setText calls
        // in initData and getInvoice, run changeColor through onTextChanged.
        this.apply_bill_money.addTextChangedListener(this);

        this.tv_tax_money = (TextView) findViewById(R.id.tv_tax_money);
        this.apply_bill_receveaddress = (TextView) findViewById(R.id.apply_bill_receveaddress);
        this.apply_bill_receveaddress.addTextChangedListener(this);
        this.tv_apply_bill_commit = (TextView) findViewById(R.id.tv_apply_bill_commit);
        this.tv_apply_bill_commit.setOnClickListener(this);
        this.et_bill_head = (EditText) findViewById(R.id.et_bill_head);
        this.et_bill_head.addTextChangedListener(this);
        this.et_tax_num = (EditText) findViewById(R.id.et_tax_num);
        this.et_tax_num.addTextChangedListener(this);
        this.et_name = (EditText) findViewById(R.id.et_name);
        this.et_name.addTextChangedListener(this);
        this.et_phone = (EditText) findViewById(R.id.et_phone);
        this.et_phone.addTextChangedListener(this);
        this.et_address = (EditText) findViewById(R.id.et_address);
        this.et_address.addTextChangedListener(this);
        this.ll_chose_adderss = (LinearLayout) findViewById(R.id.ll_chose_adderss);
        this.ll_chose_adderss.setOnClickListener(this);
        this.ll_tax_num = (LinearLayout) findViewById(R.id.ll_tax_num);
        this.etEmail = (EditText) findViewById(R.id.et_email);
        this.cb_qy = (CheckBox) findViewById(R.id.cb_qy);
        this.cb_qy.setChecked(true);
        // Company mode is tracked with the selected flag as well as the checked flag; onClick and
        // changeColor read isSelected, which only this code changes.
        this.cb_qy.setSelected(true);
        this.cb_qy.setOnClickListener(this);
        this.cb_gr = (CheckBox) findViewById(R.id.cb_gr);
        this.cb_gr.setChecked(false);
        this.cb_gr.setOnClickListener(this);
        this.cityDialog = new CityDialog(this, this.placeClick);
    }

    private void initData() {
        this.apply_bill_money.setText(this.money + "元（含税）");
        // The tax line is the money times 0.06 as computed by ToolUtils.mul, so money "100" gives
        // a product of 6, prefixed with the yuan sign.
        this.tv_tax_money.setText("￥" + ToolUtils.mul(this.money, "0.06"));
        Client.getInstance().getService(new MyThreadNew(this, handler, "wallet/get_invoice", "", 1, 1));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_apply_bill_commit:
                //提交
                if (TextUtils.isEmpty(this.etEmail.getText().toString())) {
                    Toast.makeText(this, "请填写电子邮箱", Toast.LENGTH_SHORT).show();
                } else if (cb_qy.isSelected()) {
                    if (this.et_tax_num.getText().toString().equals("")) {

                    } else {
                        this.deleteDialog = new DeleteDialog(this, "是否确认申请开票？", "确认", this.sureClick);
                    }

                } else {
                    this.deleteDialog = new DeleteDialog(this, "是否确认申请开票？", "确认", this.sureClick);
                }
                break;
            case R.id.cb_qy:
                //企业
                this.type = "2";
                // A tap on a checkbox toggles its checked state before this listener runs, so both
                // boxes are set explicitly here; tapping the already checked box again leaves it
                // checked.
                this.cb_qy.setChecked(true);
                this.cb_qy.setSelected(true);
                this.cb_gr.setChecked(false);
                this.ll_tax_num.setVisibility(View.VISIBLE);
                this.et_bill_head.setHint("（必填）请填写公司名称全称");
                // Swaps the header to the saved company header, or clears it, so a personal header
                // is not sent as a company name.
                if (!TextUtils.isEmpty(invoiceCompany))
                    et_bill_head.setText(invoiceCompany);
                else
                    et_bill_head.setText("");
                this.changeColor();
                break;
            case R.id.cb_gr:
                //个人
                this.type = "1";
                this.cb_qy.setChecked(false);
                this.cb_qy.setSelected(false);
                this.cb_gr.setChecked(true);
                // The tax number row is hidden in personal mode, and sureClick then leaves tax_num
                // out of the request.
                this.ll_tax_num.setVisibility(View.GONE);
                this.et_bill_head.setHint("（必填）请填写发票抬头");
                if (!TextUtils.isEmpty(invoicePerson))
                    et_bill_head.setText(invoicePerson);
                else
                    et_bill_head.setText("");
                this.changeColor();
                break;
            case R.id.ll_chose_adderss:
                if (this.cityDialog != null) {
                    this.cityDialog.show1();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 地区三级联动的listener
     */
    private View.OnClickListener placeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The picker text is expected as three parts joined by "_", for example "A_B_C", which
            // becomes province A, city B, district C and the label "ABC".
            String district = cityDialog.getTxt();
            if (!TextUtils.isEmpty(district)) {
                List<String> distrctList = ToolUtils.getStrArray(district, "_");
                if (distrctList.size() == 3) {
                    mCurrentProviceName = distrctList.get(0);
                    mCurrentCityName = distrctList.get(1);
                    mCurrentDistrictName = distrctList.get(2);
                    apply_bill_receveaddress.setText(mCurrentProviceName + mCurrentCityName + mCurrentDistrictName);
                } else {
                    toast("请选择正确地区");
                }
            }
            // Runs even when nothing was picked, so closing the picker with an empty choice still
            // rechecks the form and dismisses the dialog.
            changeColor();
            cityDialog.dismiss1();
        }
    };

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.changeColor();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Called on every text change of the watched views and after the region picker closes; it
     * reads the amount, header, name, phone, region, address and, in company mode, the tax number.
     */
    private void changeColor() {
        if (!this.apply_bill_money.getText().toString().equals("") && !this.et_bill_head.getText().toString().equals("") && !this.et_name.getText().toString().equals("") && !this.et_phone.getText().toString().equals("") && !this.apply_bill_receveaddress.getText().toString().equals("") && !this.mCurrentProviceName.equals(null) && !this.et_address.getText().toString().equals("")) {
            Boolean isQY = cb_qy.isSelected();
            if (cb_qy.isSelected()) {
                if (this.et_tax_num.getText().toString().equals("")) {

                }
            }
        }
    }

    private View.OnClickListener sureClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The request holds the wid under typeKey, the money from the intent, the header,
            // type, email and, for companies only, the tax number.
            deleteDialog.dismissDialog();
            Map<String, String> map = new HashMap<String, String>();
            //wids或wid
            map.put(typeKey, wid);
            //总金额
            map.put("money", money);
            //发票抬头
            map.put("invoice", et_bill_head.getText().toString());
            map.put("type", type);
            if (type.equals("2")) {
                //type=2,需要传入
                //税号
                map.put("tax_num", et_tax_num.getText().toString());
            }
            map.put("email", etEmail.getText().toString());
            Log.d("提交参数", "任务发票申请" + new Gson().toJson(map));
            // The progress indicator started next is closed in getResult once the reply is
            // handled.
            Client.getInstance().getService(new MyThreadNew(ApplyTaskBillActivity.this, handler, "wallet/application_for_work", map, 0, 1));
            loadProgress();
        }
    };

    /**
     * Status "200" reports success and closes the screen, "400" shows the server's msg, and
     * "network" shows a slow-network hint; any other status just hides the progress indicator.
     */
    private void getResult(String result) {
        try {
            JSONObject object = new JSONObject(result);
            loadDismiss();
            Log.d("相应结果", "任务发票申请" + new Gson().toJson(object));
            if (object.getString("status").equals("200")) {
                toast("开具发票申请成功");
                finish();
            } else if (object.getString("status").equals("400")) {
                toast(object.getString("msg"));
            } else if (object.getString("status").equals("network")) {
                toast("网络加载慢，请检查网络");
            }
        } catch (JSONException e) {
            loadDismiss();
            e.printStackTrace();
        }
    }

    /**
     * 获取最新发票信息
     */
    private void getInvoice(String result) {
        // Only a status of "200" fills the form; other replies leave the fields as the user typed
        // them.
        Log.i("getInvoice", "getInvoice: " + result);
        try {
            JSONObject object = new JSONObject(result);
            if (object.getString("status").equals("200")) {
                Gson gson = new Gson();
                GetInvoiceBean invoiceBean = gson.fromJson(result, GetInvoiceBean.class);
                GetInvoiceBean.ContentBean.CompanyBean companyBean = invoiceBean.getContent().getCompany();
                GetInvoiceBean.ContentBean.PersonBean personBean = invoiceBean.getContent().getPerson();
                GetInvoiceBean.ContentBean.ReceivingBean receivingBean = invoiceBean.getContent().getReceiving();

                // Company data goes straight into the fields because company mode is the default;
                // empty values do not overwrite what is already there.
                if (companyBean != null) {
                    //发票抬头
                    if (companyBean.getInvoice() != null && !companyBean.getInvoice().equals(""))
                        et_bill_head.setText(companyBean.getInvoice());
                    //税号
                    if (companyBean.getTax_num() != null && !companyBean.getTax_num().equals(""))
                        et_tax_num.setText(companyBean.getTax_num());
                    invoiceIdCompany = companyBean.getInvoice_id();
                    invoiceCompany = companyBean.getInvoice();
                }
                // The personal header is only stored here and applied when the user switches to
                // personal mode.
                if (personBean != null) {
                    invoiceIdPerson = personBean.getInvoice_id();
                    invoicePerson = personBean.getInvoice();
                }
                if (receivingBean != null) {
                    if (!TextUtils.isEmpty(receivingBean.getEmail()))
                        etEmail.setText(receivingBean.getEmail());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with addActivity in onCreate, so the registry does not keep this finished screen.
        ApplyActyJumpUtil.getInstance().removeActivity(this);
    }
}
