/*
 * Checkout screen that charges one amount either from the cached wallet balance after a password
 * check, or through one of three external payment routes. The amount is for a membership fee, a
 * task payment or a bill, chosen by the Payflag intent extra. initView fixes the amount, fetched
 * from the server for membership and passed in otherwise, and initData compares it with the cached
 * balance to preset the method checkboxes. Every network reply comes back through handler under a
 * message code; wallet payments end in getResult, while external routes end in successResult,
 * failResult or cancleResult, reached from mHandler, onResume or onActivityResult. paytype and
 * paymoney, set at startup, are read by every later step.
 */
package com.dp0086.dqzb.my.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.dp0086.dqzb.R;
import com.dp0086.dqzb.alipay.PayResult;
import com.dp0086.dqzb.constant.Constans;
import com.dp0086.dqzb.issue.util.ProSelectTenderUtils;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.bill.activity.TaskBillActivity;
import com.dp0086.dqzb.my.setting.activity.SettingWithDrawPassword;
import com.dp0086.dqzb.my.util.ApplyActyJumpUtil;
import com.dp0086.dqzb.my.util.OnPasswordInputFinish;
import com.dp0086.dqzb.my.util.PasswordView;
import com.dp0086.dqzb.my.util.eventbus.WithDrawStatus;
import com.dp0086.dqzb.unionpay.UnionPayUtils;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.Commond_Dialog;
import com.dp0086.dqzb.util.DeleteDialog;
import com.dp0086.dqzb.wxapi.WXPayBean;
import com.dp0086.dqzb.wxapi.WXPayHttp;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MyVipDredge extends CommentActivity {
    @Bind(R.id.offer)
    TextView offer;
    @Bind(R.id.balance)
    TextView balance;
    @Bind(R.id.issueview)
    TextView issueview;
    @Bind(R.id.tv_show_txt)
    TextView tv_show_txt;
    @Bind(R.id.moneybag_icon)
    ImageView moneybagIcon;
    @Bind(R.id.myissue_sure_money)
    TextView myissueSureMoney;
    @Bind(R.id.myissue_sure_text)
    TextView myissueSureText;
    @Bind(R.id.pay_bagcheck)
    CheckBox payBagcheck;
    @Bind(R.id.pay_Linbag)
    LinearLayout payLinbag;
    @Bind(R.id.pay_pingcheck)
    CheckBox payPingcheck;
    @Bind(R.id.pay_Linping)
    LinearLayout payLinping;
    @Bind(R.id.pay_weicheck)
    CheckBox payWeicheck;
    @Bind(R.id.pay_Linwei)
    LinearLayout payLinwei;
    @Bind(R.id.pay_unionpaycheck)
    CheckBox payUnionpaycheck;
    @Bind(R.id.ll_pay_unionpay)
    LinearLayout llPayUnionpay;
    @Bind(R.id.myissue_paytask_commit)
    Button myissuePaytaskCommit;
    private Handler handler;
    private PopupWindow popupWindow;
    private SharedPreferences sharedPreferences;
    private String balanceMoney;
    private String paymoney;
    /**
     * Whether the wallet row responds to taps. initData sets it to false when the amount exceeds
     * the balance, so the wallet cannot be selected again.
     */
    private boolean isClick = true;
    private DeleteDialog settingPsd;
    private DeleteDialog forgetPsd;
    /**
     * Filled from the password popup just before postInfomation sends it.
     */
    private String paypassword = "";
    /**
     * Value sent as "type" to the external payment endpoints: vip_pay, task_pay or invoice_pay,
     * mapped in initView from paytype.
     */
    private String type = "";
    private String paytype;
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private JSONObject bill;
    private MyCountDownTimer myCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_vip_dredge);
        // Registers this screen with ProSelectTenderUtils so that a successful task payment can
        // close it along with the other tracked screens through removeAllActivity; onDestroy
        // removes it again.
        ProSelectTenderUtils.getInstance().addActivity(this);
        ButterKnife.bind(this);
        // Registered so that hello receives password-status events.
        EventBus.getDefault().register(this);
        // Dispatch table for server replies, keyed by message code: 0 is a wallet payment result,
        // 1 the membership fee, 2 and 3 the task and bill pre-checks, and 4 to 6 the order data
        // for the three external routes.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 0:
                        String result = msg.obj.toString();
                        getResult(result);
                        break;
                    case 1:
                        // Unbinding in onDestroy nulls the bound views, so a fee reply that
                        // arrives after the screen is gone is dropped here rather than written to
                        // a null TextView.
                        if (offer == null) {
                            break;
                        }
                        String vipmoneyresult = msg.obj.toString();
                        getVipMoney(vipmoneyresult);
                        break;
                    case 2:
                        String result2 = msg.obj.toString();
                        beforePayTask(result2);
                        break;
                    case 3:
                        String result3 = msg.obj.toString();
                        beforePayTax(result3);
                        break;
                    case 4:
                        String wxpay_gateway = msg.obj.toString();
                        wxPayGetData(wxpay_gateway);
                        break;
                    case 5:
                        String alipay_gateway = msg.obj.toString();
                        aliPayGetData(alipay_gateway);
                        break;
                    case 6:
                        String unionpay_gateway = msg.obj.toString();
                        unionPayGetData(unionpay_gateway);
                        break;
                }
            }
        };
        initView();
    }

    private void initView() {
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        // Payflag selects the flow: vip_pay, pro_pay or bill_pay. Any other value leaves the
        // amount and type unset.
        paytype = getIntent().getStringExtra("Payflag");
        // The membership branch does not call initData here, because the amount is unknown until
        // the fee request returns; getVipMoney calls initData at that point.
        if("vip_pay".equals(paytype)){
            setTitle("支付");
            vipPayMoney();
            type = "vip_pay";
        }else if("pro_pay".equals(paytype)){
            setTitle("支付");
            // Only the task flow makes tv_show_txt visible; the other flows leave it as the layout
            // sets it.
            tv_show_txt.setVisibility(View.VISIBLE);
            paymoney = getIntent().getStringExtra("advance");
            offer.setText("¥ " + paymoney);
            type = "task_pay";
            initData();
        }else if("bill_pay".equals(paytype)){
            setTitle("支付");
            paymoney = getIntent().getStringExtra("advance");
            offer.setText("¥ " + paymoney);
            type = "invoice_pay";
            initData();
        }
    }

    private void vipPayMoney() {
        Client.getInstance().getService(new MyThreadNew(MyVipDredge.this, handler, "base/get_vip_fee", "", 1 , 0));
    }

    /**
     * Shows the cached balance and, when the amount exceeds it, moves the preset method from the
     * wallet to the aliPay row. Example: amount "120.50" and balance "100" compare as 120.5 > 100,
     * so the insufficient label shows and isClick turns false. With balance "150" the wallet
     * visuals stay normal and no checkbox is changed.
     */
    private void initData() {
        // A stored literal "null" is read as a zero balance, so the parse in the comparison below
        // still succeeds.
        if(sharedPreferences.getString("balance","").equals("null")){
            balanceMoney = "0";
        }else{
            balanceMoney = sharedPreferences.getString("balance","");
        }
        balance.setText(balanceMoney + "元");
        myissuePaytaskCommit.setText("确认支付¥" + paymoney);
        if(Double.parseDouble(paymoney) > Double.parseDouble(balanceMoney)){
            myissueSureText.setVisibility(View.VISIBLE);
            myissueSureText.setText("（余额不足）");
            moneybagIcon.setImageResource(R.drawable.moneybag_unenough);
            myissueSureMoney.setTextColor(getResources().getColor(R.color.darkgray));
            payBagcheck.setChecked(false);
            payPingcheck.setChecked(true);
            payWeicheck.setChecked(false);
            payUnionpaycheck.setChecked(false);
            payBagcheck.setBackground(getResources().getDrawable(R.drawable.pay_unselect));
            payWeicheck.setBackground(getResources().getDrawable(R.drawable.pay_unselect));
            payUnionpaycheck.setBackground(getResources().getDrawable(R.drawable.pay_unselect));
            payPingcheck.setBackground(getResources().getDrawable(R.drawable.pay_select));
            isClick = false;
        }else{
            myissueSureText.setVisibility(View.GONE);
            myissueSureMoney.setTextColor(getResources().getColor(R.color.black));
            moneybagIcon.setImageResource(R.drawable.moneybag);
        }
    }

    /**
     * Keeps the cached cash_password flag in step with password changes posted on the event bus,
     * delivered on the main thread. Only "0" and "1" are written and other messages are ignored;
     * onClick reads the flag on the next submit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hello(WithDrawStatus eventBean){
        //同步支付密码设置状态
        if(eventBean.getMsg().equals("0")){
            sharedPreferences.edit().putString("cash_password","0").commit();
        }else if(eventBean.getMsg().equals("1")){
            sharedPreferences.edit().putString("cash_password","1").commit();
        }
    }

    @SuppressWarnings("deprecation")
    @OnClick({R.id.pay_Linbag,R.id.pay_Linping,R.id.pay_Linwei,R.id.ll_pay_unionpay,R.id.myissue_paytask_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pay_Linbag:
                // The wallet row ignores taps while isClick is false, so an insufficient balance
                // cannot be chosen. The other rows can always be selected.
                if(isClick){
                    setCheckedColor(payBagcheck,true);
                    setCheckedColor(payPingcheck,false);
                    setCheckedColor(payWeicheck,false);
                    setCheckedColor(payUnionpaycheck,false);
                }
                break;
            case R.id.pay_Linping:
                setCheckedColor(payBagcheck,false);
                setCheckedColor(payPingcheck,true);
                setCheckedColor(payWeicheck,false);
                setCheckedColor(payUnionpaycheck,false);
                break;
            case R.id.pay_Linwei:
                setCheckedColor(payBagcheck,false);
                setCheckedColor(payPingcheck,false);
                setCheckedColor(payWeicheck,true);
                setCheckedColor(payUnionpaycheck,false);
                break;
            case R.id.ll_pay_unionpay:
                setCheckedColor(payBagcheck,false);
                setCheckedColor(payPingcheck,false);
                setCheckedColor(payWeicheck,false);
                setCheckedColor(payUnionpaycheck,true);
                break;
            case R.id.myissue_paytask_commit:
                //余额支付
                if(payBagcheck.isChecked()){
                    // The password popup opens only when the flag is "1", and "0" prompts the user
                    // to set a password. Any other value, including a missing key, makes the tap
                    // do nothing.
                    if(sharedPreferences.getString("cash_password","").equals("1")){
                        //密码验证
                        if(Double.parseDouble(paymoney) <= Double.parseDouble(balanceMoney)){
                            // The amounts are compared as doubles parsed from the two strings, and
                            // an equal amount is allowed, for example 50 against "50.00".
                            showPayView(view);
                        }else{
                            Toast.makeText(this, "余额不足", Toast.LENGTH_SHORT).show();
                        }
                    }else if(sharedPreferences.getString("cash_password","").equals("0")){
                        //未设置支付密码，提示去设置
                        settingPsd = new DeleteDialog(this, "温馨提示！", "您还未设置支付密码!", "去设置", true, setPassword);
                    }
                //三方支付
                }else{
                    // Any checked box other than the wallet goes through judgeTaskState, which may
                    // ask the server first.
                    judgeTaskState();
                }
                break;
        }
    }
    //支付前校验任务或账单状态
    private void judgeTaskState() {
        // Membership needs no pre-check and goes straight to payState. The task and bill flows ask
        // the server first, and their replies (codes 2 and 3 in handler) reach payState only on
        // status 200.
        switch (paytype){
            case "vip_pay":
                payState();
                break;
            case "pro_pay":
                Client.getInstance().getService(new MyThreadNew(MyVipDredge.this, handler,
                        "base/before_paytask", "uid="+sharedPreferences.getString("uid","")+"&tid="+getIntent().getStringExtra("tid"), 2 , 0));
                break;
            case "bill_pay":
                Client.getInstance().getService(new MyThreadNew(MyVipDredge.this, handler,
                        "base/before_paytax", "uid="+sharedPreferences.getString("uid","")+"&bl_id="+getIntent().getStringExtra("bl_id"), 3 , 0));
                break;
            default:
                break;
        }
    }
    //支付状态 调取支付接口
    private void payState() {
        // The same map goes to whichever endpoint the checked box selects. tid and bid, or bl_id,
        // are added from the intent only for task and bill payments. If none of the three external
        // boxes is checked, no request is sent.
        Map<String,String> map = new HashMap<>();
        map.put("type",type);
        map.put("money",paymoney);
        if(!"vip_pay".equals(paytype)){
            if("pro_pay".equals(paytype)){
                map.put("tid",getIntent().getStringExtra("tid"));
                map.put("bid",getIntent().getStringExtra("bid"));
            }else if("bill_pay".equals(paytype)){
                map.put("bl_id",getIntent().getStringExtra("bl_id"));
            }
        }
        if(payWeicheck.isChecked()){
            // The wxPay order is requested only when isWxAppInstalledAndSupported passes;
            // otherwise a toast is shown and no order is created.
            if(WXPayHttp.getInstance().isWxAppInstalledAndSupported(this)){
                Client.getInstance().getService(new MyThreadNew(MyVipDredge.this, handler, "wxPay/pay", map, 4, 1));
            }else{
                toast("手机未安装微信");
            }
        }else if(payPingcheck.isChecked()){
            Client.getInstance().getService(new MyThreadNew(MyVipDredge.this, handler, "aliPay/pay", map, 5, 1));
        }else if(payUnionpaycheck.isChecked()){
            Client.getInstance().getService(new MyThreadNew(MyVipDredge.this, handler, "unionPay/pay", map, 6, 1));
        }
    }
    //微信支付返回状态
    private void wxPayGetData(String result) {
        if (result != null) {
            // A leading byte-order mark would make JSONObject reject the text, so it is dropped,
            // and line breaks are removed before parsing.
            if (result.startsWith("\uFEFF")) {
                result = result.substring(1);
            }
            try {
                JSONObject json = new JSONObject(result.replace("\n", "").replace("\r", ""));
                // The loading indicator is cleared before the status check, so it goes away on
                // every reply that parses.
                loadDismiss();
                if (json.getString("status").equals("200")) {
                    JSONObject content = json.getJSONObject("content");
                    if (content != null) {
                        WXPayBean wxPayBean = new WXPayBean();
                        wxPayBean.setAppid("WX_APP_ID_PLACEHOLDER");
                        wxPayBean.setPartnerid(content.getString("partnerid"));
                        wxPayBean.setPrepayid(content.getString("prepayid"));
                        wxPayBean.setNoncestr(content.getString("noncestr"));
                        wxPayBean.setTimestamp(content.getString("timestamp"));
                        wxPayBean.setPackageX(content.getString("package"));
                        wxPayBean.setSign(content.getString("sign"));
                        // The order fields from content are handed to WXPayHttp, and this screen
                        // closes right after.
                        WXPayHttp.getInstance().WeixinPay(this, wxPayBean);
                        finish();
                    }
                } else if (json.getString("status").equals("400")) {
                    Toast.makeText(this, "支付错误,请稍后重试!", Toast.LENGTH_SHORT).show();
                } else if (json.getString("status").equals("network")) {
                    Toast.makeText(this, "网络加载慢，请检查网络", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    //支付宝支付返回状态
    private void aliPayGetData(String result) {
        if (result != null) {
            if (result.startsWith("\uFEFF")) {
                result = result.substring(1);
            }
            try {
                JSONObject json = new JSONObject(result.replace("\n", "").replace("\r", ""));
                loadDismiss();
                if (json.getString("status").equals("200")) {
                    JSONObject contentobj = json.getJSONObject("content");
                    if (contentobj != null) {
                        final String orderInfo = contentobj.getString("str");
                        // payV2 blocks until the payment flow ends, so it runs on its own thread.
                        // Its result map reaches the main thread through mHandler under
                        // SDK_PAY_FLAG.
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(MyVipDredge.this);
                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                //获取支付状态
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                } else if (json.getString("status").equals("400")) {
                    Toast.makeText(this, "支付错误,请稍后重试!", Toast.LENGTH_SHORT).show();
                } else if (json.getString("status").equals("network")) {
                    Toast.makeText(this, "网络加载慢，请检查网络", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Unlike the wxPay parser, a malformed reply here also shows the generic error
                // toast.
                Toast.makeText(this, "支付错误,请稍后重试!", Toast.LENGTH_SHORT).show();
            }
        }
    }
    //银联支付返回状态
    private void unionPayGetData(String result) {
        if (result != null) {
            if (result.startsWith("\uFEFF")) {
                result = result.substring(1);
            }
            try {
                JSONObject json = new JSONObject(result.replace("\n", "").replace("\r", ""));
                loadDismiss();
                if (json.getString("status").equals("200")) {
                    JSONObject contentobj = json.getJSONObject("content");
                    if (contentobj != null) {
                        // Only the tn value is passed to UnionPayUtils. This method shows nothing
                        // on success and leaves the outcome to the result callbacks below.
                        String tn = contentobj.getString("tn");
                        //调取接口
                        UnionPayUtils.getInstans().unionPay(this,tn);
                    }
                } else if (json.getString("status").equals("400")) {
                    Toast.makeText(this, "支付错误,请稍后重试!", Toast.LENGTH_SHORT).show();
                } else if (json.getString("status").equals("network")) {
                    Toast.makeText(this, "网络加载慢，请检查网络", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this, "支付错误,请稍后重试!", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Built together with the activity on the main thread, so results posted from the payment
     * thread are handled there. Only SDK_PAY_FLAG is handled, and other codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    // 9000 支付成功，6001 用户取消，其余按失败处理
                    payResult.getResult();
                    // TextUtils.equals also accepts a null status, which then falls through to
                    // failResult.
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        successResult();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        cancleResult();
                    } else {
                        failResult();
                    }
                    break;
                }
            }
        }

    };

    /**
     * Handles the code 2 reply from the task pre-check, and skips an empty string. On status 200
     * payment continues through payState with whichever box is checked now. Unlike the payment
     * replies, line breaks are not stripped and the loading indicator is not touched.
     */
    public  void beforePayTask(String result){
        if(!result.equals("")){
            if (result.startsWith("\uFEFF")) {
                result = result.substring(1);
            }
            try {
                JSONObject json = new JSONObject(result);
                if (json.getString("status").equals("200")) {
                    payState();
                }else if (json.getString("status").equals("400")){
                    // A 400 reply shows the server's own msg, so the user sees the server's reason
                    // the task cannot be paid.
                    Toast.makeText(MyVipDredge.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                }else if (json.getString("status").equals("network")){
                    Toast.makeText(MyVipDredge.this, "网络加载慢，请检查网络", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same handling as beforePayTask, applied to the bill pre-check reply, code 3.
     */
    public  void beforePayTax(String result){
        if(!result.equals("")){
            if (result.startsWith("\uFEFF")) {
                result = result.substring(1);
            }
            try {
                JSONObject json = new JSONObject(result);
                if (json.getString("status").equals("200")) {
                    payState();
                }else if (json.getString("status").equals("400")){
                    Toast.makeText(MyVipDredge.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                }else if (json.getString("status").equals("network")){
                    Toast.makeText(MyVipDredge.this, "网络加载慢，请检查网络", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void showPayView(View view) {
        // Builds a new popup on each call and stores it in popupWindow, which getResult and the
        // dialog listeners later dismiss.
        View convertview = LayoutInflater.from(this).inflate(R.layout.paywidget, null);
        final PasswordView pwdView = (PasswordView) convertview.findViewById(R.id.pwd_view);
        popupWindow = new PopupWindow(convertview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Setting a background drawable, here fully transparent, is what lets the popup close on
        // outside touches on older platform versions.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        popupWindow.update();
        pwdView.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                // Completing the input sends the request at once; there is no separate confirm
                // step.
                paypassword = pwdView.getStrPassword();
                postInfomation();
            }
        });
        pwdView.getCancelImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Keeps the checked state and the select or unselect background together, because onClick and
     * payState read isChecked while the user sees only the background.
     */
    private void setCheckedColor(CheckBox bagName, Boolean num) {
        if(num){
            bagName.setChecked(true);
            bagName.setBackground(getResources().getDrawable(R.drawable.pay_select));
        }else{
            bagName.setChecked(false);
            bagName.setBackground(getResources().getDrawable(R.drawable.pay_unselect));
        }
    }

    private void postInfomation() {
        try {
            Map<String, String> map = new HashMap<String, String>();
            // Each payment kind posts uid and the entered password to its own wallet endpoint, all
            // under code 0, so every reply lands in getResult. The task payment also sends tid and
            // bid, and the bill payment sends money and bl_id.
            switch (paytype){
                case "vip_pay":
                    map.put("uid", sharedPreferences.getString("uid",""));
                    map.put("cash_password", paypassword);
                    Client.getInstance().getService(new MyThreadNew(MyVipDredge.this, handler, "wallet/balance_open_vip", map,  0 , 1));
                    break;
                case "pro_pay":
                    map.put("uid", sharedPreferences.getString("uid",""));
                    map.put("cash_password", paypassword);
                    map.put("tid", getIntent().getStringExtra("tid"));
                    map.put("bid", getIntent().getStringExtra("bid"));
                    Client.getInstance().getService(new MyThreadNew(MyVipDredge.this, handler, "wallet/balance_task_pay", map,  0 , 1));
                    break;
                case "bill_pay":
                    map.put("uid", sharedPreferences.getString("uid",""));
                    map.put("cash_password", paypassword);
                    map.put("money", paymoney);
                    map.put("bl_id", getIntent().getStringExtra("bl_id"));
                    Client.getInstance().getService(new MyThreadNew(MyVipDredge.this, handler, "wallet/taxation_pay", map,  0 , 1));
                    break;
            }
            // The progress indicator shown here is dismissed in getResult once the reply is
            // parsed.
            loadProgress();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
    /**
     * Handles code 1. It sets paymoney from content.vip_fee, shows it, and only then runs
     * initData, which needs the amount. An empty reply is skipped, and this parser does not strip
     * a byte-order mark.
     */
    public void getVipMoney(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                if (json.getString("status").equals("200")) {
                    JSONObject content = json.getJSONObject("content");
                    paymoney = content.getString("vip_fee");
                    offer.setText("¥ " + paymoney);
                    initData();
                } else if (json.getString("status").equals("400")){
                    toast(json.getString("msg"));
                }else if (json.getString("status").equals("network")){
                    toast("网络加载慢，请检查网络");
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
    }
    public void getResult(String result) {
        if (result != null) {
            if (result.startsWith("\uFEFF")) {
                result = result.substring(1);
            }
            try {
                JSONObject json = new JSONObject(result.replace("\n","").replace("\r",""));
                loadDismiss();
                if (json.getString("status").equals("200")) {
                    popupWindow.dismiss();
                    new Commond_Dialog(MyVipDredge.this, "购买成功!", "", R.drawable.success_register);
                    // After a wallet payment the cached balance is reduced locally. Example:
                    // balance "100.00" minus paymoney "30.5" gives BigDecimal 69.50 (scale is the
                    // larger of 2 and 1), which is stored as "69.50" for the next initData.
                    BigDecimal b1 = new BigDecimal(paymoney);
                    BigDecimal balancemoney = new BigDecimal(balanceMoney);
                    String money = String.valueOf(balancemoney.subtract(b1));
                    sharedPreferences.edit().putString("balance",money).commit();
                    // After success, membership returns result code 2233 to the caller and closes,
                    // the task flow clears the screens tracked by ProSelectTenderUtils, and the
                    // bill flow shows progress for five seconds before MyCountDownTimer opens
                    // TaskBillActivity.
                    if("vip_pay".equals(paytype)){
                        Intent intent = new Intent();
                        setResult(2233, intent);
                        finish();
                    }else if("pro_pay".equals(paytype)){
                        ProSelectTenderUtils.getInstance().removeAllActivity();
                    }else if("bill_pay".equals(paytype)){
                        myCountDownTimer = new MyCountDownTimer(5000, 1000);
                        myCountDownTimer.start();
                    }
                } else if (json.getString("status").equals("400")) {
                    popupWindow.dismiss();
                    String reason = json.getString("msg");
                    // Only this exact server message opens the wrong-password dialog with forget
                    // and retry actions; any other 400 message gets the generic failure dialog.
                    if(reason.equals("支付密码错误")){
                        forgetPsd = new DeleteDialog(MyVipDredge.this, "密码错误", "支付密码不正确","忘记密码","重新输入",forgetPassWord, onStartWrite);
                    }else{
                        new Commond_Dialog(MyVipDredge.this, "支付失败!", "请稍后重新支付。", R.drawable.register_error);
                    }
                } else if (json.getString("status").equals("network")) {
                    popupWindow.dismiss();
                    Toast.makeText(MyVipDredge.this, "网络加载慢，请检查网络", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e2) {
                // A malformed reply clears both the loading indicator and the popup, so the screen
                // is not left blocked.
                e2.printStackTrace();
                loadDismiss();
                popupWindow.dismiss();
                Toast.makeText(MyVipDredge.this, "支付错误,请稍后重试!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void failResult() {
        new Commond_Dialog(MyVipDredge.this, "支付失败!", "请稍后重新支付。", R.drawable.register_error);
    }

    private void cancleResult() {
        toast("您已取消支付");
    }

    /**
     * Shared end point for the external routes, reached from mHandler, onResume and
     * onActivityResult. Unlike getResult, it does not change the cached wallet balance.
     */
    private void successResult() {
        toast("购买成功");
        if("vip_pay".equals(paytype)){
            setResult(2233);
            finish();
        }else if("pro_pay".equals(paytype)){
            ProSelectTenderUtils.getInstance().removeAllActivity();
        }else if("bill_pay".equals(paytype)){
            myCountDownTimer = new MyCountDownTimer(5000, 1000);
            myCountDownTimer.start();
        }
    }

    /**
     * Button action of the set-password prompt. settingPsd is assigned when onClick builds that
     * dialog, before this action can run.
     */
    private View.OnClickListener setPassword = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MyVipDredge.this, SettingWithDrawPassword.class);
            startActivity(intent);
            settingPsd.tipsDialog.dismiss();
        }
    };

    private View.OnClickListener forgetPassWord = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the password setting screen with a "pay" extra, then closes both the popup and
            // the dialog.
            jump(MyVipDredge.this, SettingWithDrawPassword.class, new String[]{"pay"}, new Object[]{"pay"}, null);
            popupWindow.dismiss();
            forgetPsd.tipsDialog.dismiss();
        }
    };

    private View.OnClickListener onStartWrite = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            forgetPsd.tipsDialog.dismiss();
            popupWindow.dismiss();
            // Reopens a fresh password popup. issueview serves only as the anchor, since the popup
            // is centered on screen.
            showPayView(issueview);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Constans.code is a shared static slot set outside this screen. Setting it to 100 marks
        // it as consumed, so the same outcome is not handled again on the next resume. 0 succeeds,
        // -1 fails, -2 cancels with no message, and any other value is ignored.
        if (Constans.code == 0) {
            Constans.code = 100;
            //成功
            successResult();
        } else if (Constans.code == -1) {
            Constans.code = 100;
            //失败
            failResult();
        } else if (Constans.code == -2) {
            Constans.code = 100;
            //取消
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Replies without data are ignored. The string is matched without regard to case, and any
        // other value does nothing.
        if (data != null) {
            String str = data.getExtras().getString("pay_result");
        /* 支付控件返回字符串:success、fail、cancel
        分别代表支付成功，支付失败，支付取消
         */
            if (str.equalsIgnoreCase("success")) {
                //成功
                successResult();
            } else if (str.equalsIgnoreCase("fail")) {
                //失败
                failResult();
            } else if (str.equalsIgnoreCase("cancel")) {
                //取消
                cancleResult();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops onFinish from clearing screens and opening TaskBillActivity
        // after this screen is gone. Unbinding then nulls the views, which is what handler case 1
        // checks for.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        ButterKnife.unbind(this);
        ProSelectTenderUtils.getInstance().removeActivity(this);
    }

    /**
     * Five-second delay used after a bill payment. The constructor already shows the loading
     * indicator and ticks do nothing. onFinish hides the indicator, clears ApplyActyJumpUtil's
     * screens, opens TaskBillActivity and closes this screen.
     */
    class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            loadProgress();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            //定时器结束
            loadDismiss();
            ApplyActyJumpUtil.getInstance().removeAllActivity();
            startActivity(TaskBillActivity.class);
            finish();
        }
    }

}
