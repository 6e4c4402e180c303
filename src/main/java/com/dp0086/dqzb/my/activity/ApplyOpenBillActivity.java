/*
 * Lets the user request an invoice for the orders passed in through the intent: it sums their
 * service fees, adds 6% tax, and shows the total and the tax. The user picks an invoice header in
 * SelectTaitouActivity, a region in CityDialog, and types the receiver's name, phone and address.
 * changeColor highlights the commit button only while all five of these are filled. Committing
 * asks for confirmation and then sends the form through Client. The shared handler routes replies
 * by message what: 0 goes to getResult, which opens MyVipDredge to pay the tax, and 1 goes to
 * getServiceNum, which shows a help dialog with the service phone.
 */
package com.dp0086.dqzb.my.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.bean.ServerPhoneBean;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.adapter.ApplyBillAdapter;
import com.dp0086.dqzb.my.model.BillOrderModel;
import com.dp0086.dqzb.my.util.AndroidBugWorkaround;
import com.dp0086.dqzb.my.util.ApplyActyJumpUtil;
import com.dp0086.dqzb.util.CityDialog;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.Commond_Dialog;
import com.dp0086.dqzb.util.DeleteDialog;
import com.dp0086.dqzb.util.ToolUtils;
import com.dp0086.dqzb.util.recyclerview.RecyclerItemDecoration;
import com.dp0086.dqzb.util.recyclerview.utils.RecyclerViewUtils;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请开票；
 */
public class ApplyOpenBillActivity extends CommentActivity implements TextWatcher {
    @Bind(R.id.right_title)
    TextView rightTitle;
    @Bind(R.id.apply_bill_money_edit)
    TextView applyBillMoneyEdit;
    @Bind(R.id.apply_bill_selecttaitou_ll)
    LinearLayout applyBillSelecttaitouLl;
    @Bind(R.id.apply_bill_recevename_edit)
    EditText applyBillRecevenameEdit;
    @Bind(R.id.apply_bill_phone_edit)
    EditText applyBillPhoneEdit;
    @Bind(R.id.apply_bill_receve_dizhi_edit)
    EditText applyBillReceveDiZhiEdit;
    @Bind(R.id.tv_apply_bill_commit)
    TextView tvApplyBillCommit;
    @Bind(R.id.apply_bill_selecttaitou_text)
    TextView applyBillSelecttaitouText;
    @Bind(R.id.apply_bill_receveaddress)
    TextView applyBillReceveaddress;
    /**
     * Both come either from SelectTaitouActivity's result or from the Hawk keys faPiaoId and
     * faPiaoName, and they are sent as invoice_id and invoice.
     */
    private String id, invoice;//发票编号，发票抬头；
    /**
     * The tax-inclusive total, formatted to two decimals in initData and sent unchanged as the
     * money parameter.
     */
    private String money;//订单金额；
    //当前选择的省市区；
    private String mCurrentProviceName;
    private String mCurrentCityName;
    private String mCurrentDistrictName;
    private CityDialog cityDialog;
    private boolean tag, taitouTag;
    private List<BillOrderModel.ContentBean.ListBean> checkedList;//开票的时候需要的list；
    /**
     * Created in onCreate before any request can start, because both request kinds post their
     * replies here.
     */
    private Handler handler;
    private SharedPreferences sharedPreferences;//存储uid的；
    /**
     * One request code serves both the header picker launch and the jump to MyVipDredge.
     */
    private final int REQUEST_CODE = 3000;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.tv_tax_money)
    TextView tvTaxMoney;// 税额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_apply_bill);
        AndroidBugWorkaround.assistActivity(this);
        // Binding has to follow setContentView so the required views exist; initView and initData
        // then rely on the bound fields.
        ButterKnife.bind(this);
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        // The activity is registered here and removed again in onDestroy, which keeps the pair
        // balanced over the activity's life.
        ApplyActyJumpUtil.getInstance().addActivity(this);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Any other what value falls through and is ignored.
                switch (msg.what) {
                    case 0://申请开票
                        getResult(msg.obj.toString());
                        break;
                    case 1://客服电话
                        getServiceNum(msg.obj.toString());
                        break;
                }
            }
        };
        initView();
        initData();
    }

    //初始化视图；
    private void initView() {
        cityDialog = new CityDialog(this, placeClick);
        // All three receiver fields share this activity as their watcher, so every keystroke
        // rechecks the commit button colour.
        applyBillRecevenameEdit.addTextChangedListener(this);
        applyBillPhoneEdit.addTextChangedListener(this);
        applyBillReceveDiZhiEdit.addTextChangedListener(this);
    }

    private void initData() {
        setTitle("申请发票");
        rightTitle.setVisibility(View.VISIBLE);
        rightTitle.setText("帮助");
        // If the extra is missing, checkedList is null; getMoney then returns 0 and both totals
        // show 0.00.
        checkedList = (List<BillOrderModel.ContentBean.ListBean>) getIntent().getSerializableExtra("checkedList");
        //初始化RecyclerView 的data；
        RecyclerViewUtils.getInstance().setLinearManager(mRecyclerView, this);
        mRecyclerView.addItemDecoration(new RecyclerItemDecoration(getResources().getDrawable(R.drawable.recycler_item_production)));
        ApplyBillAdapter applyBillAdapter = new ApplyBillAdapter(this, checkedList, R.layout.bill_item);
        mRecyclerView.setAdapter(applyBillAdapter);
        double totalFee = getMoney(checkedList);
        DecimalFormat df = new DecimalFormat("0.00");
        // Example: fees of 100 and 50 give a totalFee of 150 and a tax of 9.00, so money is
        // "159.00". It is shown as 159.00元（含税）, with ￥9.00 as the tax.
        money =  df.format(totalFee * 0.06 + totalFee);
        applyBillMoneyEdit.setText(money + "元（含税）");
        tvTaxMoney.setText("￥" + df.format(totalFee * 0.06));
    }

    @OnClick({R.id.apply_bill_selecttaitou_ll, R.id.tv_apply_bill_commit, R.id.right_title})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.apply_bill_selecttaitou_ll://发票抬头；
                Intent intent = new Intent(ApplyOpenBillActivity.this, SelectTaitouActivity.class);
                // position is only set after a header has been picked, so the first launch carries
                // no position extra.
                if (!TextUtils.isEmpty(position)) {
                    intent.putExtra("position", position);
                }
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.tv_apply_bill_commit://确认申请发票；
                // This is the same five-field check that changeColor uses; when any field is
                // empty, the tap does nothing and shows no message.
                if (!applyBillRecevenameEdit.getText().toString().equals("") && !applyBillPhoneEdit.getText().toString().equals("") && !applyBillReceveDiZhiEdit.getText().toString().equals("")
                        && !applyBillReceveaddress.getText().toString().equals("") && !applyBillSelecttaitouText.getText().toString().equals("")) {
                    deleteDialog = new DeleteDialog(ApplyOpenBillActivity.this, "是否确认申请开票？", "确认", sureClick);
                }
                break;
            case R.id.right_title:
                // The help dialog needs the service phone, so a tap only sends the request; the
                // dialog is built later in getServiceNum.
                Client.getInstance().getService(new MyThreadNew(ApplyOpenBillActivity.this, handler, "base/get_service_phone", "", 1, 0));
                break;
        }
    }

    private DeleteDialog deleteDialog;
    private View.OnClickListener sureClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The confirmation closes before the request starts; the progress shown by
            // loadProgress is closed in getResult.
            deleteDialog.dismissDialog();
            Map<String, String> map = new HashMap<>();
            // uid falls back to an empty string when none is stored; wid is read from the intent
            // that launched this screen.
            map.put("uid", sharedPreferences.getString("uid", ""));
            map.put("wid", getIntent().getStringExtra("wid"));
            map.put("money", money);
            map.put("invoice_id", id);
            map.put("invoice", invoice);
            map.put("taker", applyBillRecevenameEdit.getText().toString());
            map.put("phone", applyBillPhoneEdit.getText().toString());
            map.put("province", mCurrentProviceName);
            map.put("city", mCurrentCityName);
            map.put("county", mCurrentDistrictName);
            map.put("address", applyBillReceveDiZhiEdit.getText().toString());
            Client.getInstance().getService(new MyThreadNew(ApplyOpenBillActivity.this, handler, "wallet/bill_application", map, 0, 1));
            loadProgress();
        }
    };
    //服务热线
    private void getServiceNum(String obj) {
        // An empty reply is ignored. A leading byte order mark is stripped because JSONObject
        // would not parse it.
        if (!obj.equals("")) {
            if (obj.startsWith("\uFEFF")) {
                obj = obj.substring(1);
            }
            try {
                JSONObject jsonObject1 = new JSONObject(obj);
                if (jsonObject1.getString("status").equals("200")) {
                    Gson gson = new Gson();
                    ServerPhoneBean serverPhoneBean = gson.fromJson(obj, ServerPhoneBean.class);
                    // The dialog is only built when the phone is non-empty; its last line appends
                    // the phone to the fourth help string.
                    if (serverPhoneBean.getData().getPlatform_phone() != null && !serverPhoneBean.getData().getPlatform_phone().equals("")) {
                        Commond_Dialog commond_dialog1 = new Commond_Dialog(ApplyOpenBillActivity.this, "发票帮助", getResources().getString(R.string.applybill_help_first), getResources().getString(R.string.applybill_help_two), getResources().getString(R.string.applybill_help_three),
                                getResources().getString(R.string.applybill_help_four) + serverPhoneBean.getData().getPlatform_phone(), "", false);
                    }
                } else if (jsonObject1.getString("status").equals("400")) {
                    Toast.makeText(ApplyOpenBillActivity.this, "获取客服电话失败,请稍后重试", Toast.LENGTH_SHORT).show();
                } else if (jsonObject1.getString("status").equals("network")) {
                    Toast.makeText(ApplyOpenBillActivity.this, "网络没有连接，请检查网络", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.apply_bill_receveaddress)
    public void onClick() {//dialog地区的内容；
        if (cityDialog != null) {
            cityDialog.show1();
        }

    }

    //地区点击确认的回调；
    private View.OnClickListener placeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The chosen text is split on "_". Only a result with exactly three parts updates the
            // fields, so an earlier valid choice survives a bad pick.
            String txt = cityDialog.getTxt();
            if (!TextUtils.isEmpty(txt)) {
                List<String> list = ToolUtils.getStrArray(txt, "_");
                if (list.size() == 3) {
                    mCurrentProviceName = list.get(0);
                    mCurrentCityName = list.get(1);
                    mCurrentDistrictName = list.get(2);
                    applyBillReceveaddress.setText(mCurrentProviceName + mCurrentCityName + mCurrentDistrictName);
                } else {
                    toast("请选择正确地区");
                }

            }
            // This runs even when nothing was picked, and the dialog closes in every case.
            changeColor();
            cityDialog.dismiss1();
        }
    };

    //申请开票的回调；
    private void getResult(String obj) {
        // Closes the progress opened in sureClick before the reply is parsed, so it closes
        // for every reply.
        loadDismiss();
        // A leading byte order mark is stripped, as in getServiceNum, before parsing.
        if (obj.startsWith("\uFEFF")) {
            obj = obj.substring(1);
        }
        try {
            JSONObject jsonObject = new JSONObject(obj);
            if (jsonObject.getString("status").equals("200")) {
                JSONObject jsonObject1 = jsonObject.optJSONObject("content");
                if (jsonObject1 != null) {
                    // On success the payment screen gets Payflag bill_pay, the returned bid and
                    // wid, and advance set to the tax alone. The tax is recomputed from
                    // checkedList, for example 9.00 for fees totalling 150.
                    Class cla = MyVipDredge.class;
                    String bid = jsonObject1.optString("bid");
                    String newID = jsonObject1.optString("wid");
                    double totalFee = getMoney(checkedList);
                    DecimalFormat df = new DecimalFormat("0.00");
                    String moneys = df.format(totalFee * 0.06);
                    jump(this, cla, new String[]{"Payflag", "bl_id", "wid", "advance"}, new Object[]{"bill_pay", bid, newID, moneys}, REQUEST_CODE);
                } else {
                    // A 200 status without a content object is treated as bad data.
                    toast("数据有误！请联系客服！");
                }
            } else if (jsonObject.getString("status").equals("400")) {
                // Only a 400 reply carries a server message. Any status other than 200, 400 or
                // network is silently ignored.
                toast(jsonObject.getString("msg"));
            } else if (jsonObject.getString("status").equals("network")) {
                toast("网络加载慢，请检查网络");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            toast("数据有误！请联系客服！");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Every edit in a watched field rechecks the commit button state.
        changeColor();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    //改变按钮的颜色
    private void changeColor() {
        // All five must be non-empty: receiver name, phone, street address, region text and header
        // text.
        if (!applyBillRecevenameEdit.getText().toString().equals("") && !applyBillPhoneEdit.getText().toString().equals("")
                && !applyBillReceveDiZhiEdit.getText().toString().equals("") && !applyBillReceveaddress.getText().toString().equals("") &&
                !applyBillSelecttaitouText.getText().toString().equals("")) {
            tvApplyBillCommit.setBackgroundColor(getResources().getColor(R.color.bluecolor));
            tvApplyBillCommit.setTextColor(getResources().getColor(R.color.white));
        } else {
            tvApplyBillCommit.setBackgroundColor(Color.parseColor("#e6e6e6"));
            tvApplyBillCommit.setTextColor(getResources().getColor(R.color.button_gray_text));
        }

    }

    private String position;

    //结果回调；
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Header extras are only read when the request returns OK with data. Because
        // onActivityResult runs before onResume, the new invoice is displayed right away.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            taitouTag = true;
            invoice = data.getStringExtra("invoice");
            id = data.getStringExtra("id");
            position = data.getStringExtra("position");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A header stored in Hawk is used only while no header has been chosen here, so a header
        // picked on this screen wins; the stored id comes from faPiaoId.
        if (Hawk.get("faPiaoName") != null && TextUtils.isEmpty(invoice)) {
            invoice = (String) Hawk.get("faPiaoName");
            id = (String) Hawk.get("faPiaoId");
            applyBillSelecttaitouText.setText(Hawk.get("faPiaoName").toString());
        } else if (!TextUtils.isEmpty(invoice)) {
            applyBillSelecttaitouText.setText(invoice);
        }
        taitouTag = true;
        // The button is refreshed here because the header text may just have changed.
        changeColor();
    }

    /**
     * 获取服务费总额
     *
     * @param checkedList
     */
    private double getMoney(List<BillOrderModel.ContentBean.ListBean> checkedList) {
        double money = 0;
        // A null or empty list gives 0. Otherwise each service_fee string is parsed as a double
        // and added, so "12.5" and "7.5" sum to 20.0.
        if (checkedList != null && 0 != checkedList.size()) {
            for (int i = 0; i < checkedList.size(); i++) {
                String serviceFree = checkedList.get(i).getService_fee();
                money += Double.parseDouble(serviceFree);
            }
        }
        return money;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This removal matches the addActivity call in onCreate.
        ApplyActyJumpUtil.getInstance().removeActivity(this);
    }
}
