/*
 * Lets the user pay an amount for a work order or a coupon, either from the in-app wallet with a
 * payment password or through WeChat, Alipay or UnionPay. initData reads the type, id and amount
 * from the launching Intent and the stored balance, and it disables the wallet row when the
 * balance is too low. The row listeners keep one method checked. The confirm button either opens
 * the password popup, which posts a wallet request, or calls payState to ask the server for an
 * order for the chosen gateway. Server replies reach handler under what codes 0, 4, 5 or 6, and
 * gateway outcomes come back through mHandler, onActivityResult or the static Constans.code read
 * in onResume.
 */
package com.dp0086.dqzb.main.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.dp0086.dqzb.R;
import com.dp0086.dqzb.alipay.PayResult;
import com.dp0086.dqzb.constant.Constans;
import com.dp0086.dqzb.my.setting.activity.SettingWithDrawPassword;
import com.dp0086.dqzb.my.util.OnPasswordInputFinish;
import com.dp0086.dqzb.my.util.PasswordView;
import com.dp0086.dqzb.unionpay.UnionPayUtils;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.Commond_Dialog;
import com.dp0086.dqzb.util.DeleteDialog;
import com.dp0086.dqzb.wxapi.WXPayBean;
import com.dp0086.dqzb.wxapi.WXPayHttp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报价支付
 */
public class PayBuyActivity extends CommentActivity {
    private LinearLayout pay_Linbag, pay_Linping, pay_Linwei, ll_pay_unionpay;
    private CheckBox pay_bagcheck, pay_pingcheck, pay_weicheck, pay_unionpaycheck;
    private Button myissue_paytask_commit;
    private TextView offer, balance, myissue_sure_text, myissue_sure_money;
    private ImageView moneybag_icon;
    /**
     * Set to false in initData when the amount exceeds the balance, so the wallet row's click
     * listener then ignores taps and the wallet stays unchecked.
     */
    private boolean isClick = true;
    /**
     * Id of the item being paid. It is always read from the "wid" extra and is sent to the server
     * under whichever key typeIdKey holds.
     */
    private String paywid;
    /**
     * Filled from the password widget just before postInfomation runs, so the wallet request
     * carries the digits the user typed last.
     */
    private String paypassword = "";
    private DeleteDialog settingPsd, forgetPsd;
    /**
     * The password popup built by showPayView. getResult, forgetPassWord and onStartWrite dismiss
     * it, so those paths expect showPayView to have run first.
     */
    private PopupWindow popupWindow;
    private View issueview;
    /**
     * typeIdKey is chosen from type in initData: "wid" for "work_pay" and "coupon_users_id" for
     * everything else. payState and postInfomation send paywid under this key.
     */
    private String paymoney, balanceMoney, type, typeIdKey;
    /**
     * Tags the Alipay result message that the background pay thread posts to mHandler.
     */
    private final static int SDK_PAY_FLAG = 1;
    private final static int SDK_AUTH_FLAG = 2;
    private SharedPreferences sharedPreferences;
    /**
     * Receives the replies to requests made with Client and MyThreadNew. Each request passes the
     * same number that handleMessage switches on.
     */
    private Handler handler;
    private static String YOUR_URL = "http://api.shop.example//pingpp/example/app_android_transfer.php";
    public static final String URL = YOUR_URL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_issue_paytask);
        MyApplication.getInstance().addActivity(this);
        setTitle("支付");
        // sharedPreferences must be set before initData, because initData reads the stored balance
        // from it.
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        // The case numbers match the fifth argument of each MyThreadNew call: 0 for the wallet
        // endpoints, 4 for WeChat, 5 for Alipay and 6 for UnionPay. A message with any other what
        // is ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0://钱包支付
                        getResult(msg.obj.toString());
                        break;
                    case 4://微信
                        wxPayGetData(msg.obj.toString());
                        break;
                    case 5://支付宝
                        aliPayGetData(msg.obj.toString());
                        break;
                    case 6://银联
                        unionPayGetData(msg.obj.toString());
                        break;
                }
            }
        };
        // The order matters: initData writes into views found by initView, and initListener reads
        // the isClick flag that initData may clear.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        pay_Linbag = (LinearLayout) findViewById(R.id.pay_Linbag);
        pay_Linping = (LinearLayout) findViewById(R.id.pay_Linping);
        pay_Linwei = (LinearLayout) findViewById(R.id.pay_Linwei);
        ll_pay_unionpay = findViewById(R.id.ll_pay_unionpay);
        pay_bagcheck = (CheckBox) findViewById(R.id.pay_bagcheck);
        pay_pingcheck = (CheckBox) findViewById(R.id.pay_pingcheck);
        pay_weicheck = (CheckBox) findViewById(R.id.pay_weicheck);
        pay_unionpaycheck = findViewById(R.id.pay_unionpaycheck);
        myissue_paytask_commit = (Button) findViewById(R.id.myissue_paytask_commit);
        offer = (TextView) findViewById(R.id.offer);
        myissue_sure_text = (TextView) findViewById(R.id.myissue_sure_text);
        balance = (TextView) findViewById(R.id.balance);
        myissue_sure_money = (TextView) findViewById(R.id.myissue_sure_money);
        moneybag_icon = (ImageView) findViewById(R.id.moneybag_icon);
        issueview = findViewById(R.id.issueview);
    }

    /**
     * Both paymoney and balanceMoney must parse as numbers, or Double.parseDouble throws. For
     * example, money "30" against balance "20" gives 30 > 20, so the wallet is shown as
     * insufficient and Alipay is preselected. Money "20" against balance "30" leaves the wallet
     * usable, with no method preselected.
     */
    private void initData() {
        Intent bundle = getIntent();
        type = bundle.getStringExtra("type");
        // Both branches read the same "wid" extra. Only the key name sent to the server differs.
        if (type.equals("work_pay")) {
            typeIdKey = "wid";
            paywid = bundle.getStringExtra("wid");
        } else {
            typeIdKey = "coupon_users_id";
            paywid = bundle.getStringExtra("wid");
        }
        paymoney = bundle.getStringExtra("money");
        // A stored literal "null" is treated as a zero balance. Any other value, including the ""
        // default, is used as it is.
        if (sharedPreferences.getString("balance", "").equals("null")) {
            balanceMoney = "0";
        } else {
            balanceMoney = sharedPreferences.getString("balance", "");
        }
        offer.setText("¥" + paymoney);
        balance.setText(balanceMoney + "元");
        myissue_paytask_commit.setText("确认支付¥" + paymoney);
        // When the balance is short, the Alipay checkbox is preselected. A tap on confirm then
        // goes straight to payState instead of the wallet branch.
        if (Double.parseDouble(paymoney) > Double.parseDouble(balanceMoney)) {
            myissue_sure_text.setVisibility(View.VISIBLE);
            myissue_sure_text.setText("（余额不足）");
            moneybag_icon.setImageResource(R.drawable.moneybag_unenough);
            myissue_sure_money.setTextColor(getResources().getColor(R.color.darkgray));
            pay_bagcheck.setChecked(false);
            pay_pingcheck.setChecked(true);
            pay_weicheck.setChecked(false);
            pay_unionpaycheck.setChecked(false);
            pay_bagcheck.setBackground(getResources().getDrawable(R.drawable.pay_unselect));
            pay_weicheck.setBackground(getResources().getDrawable(R.drawable.pay_unselect));
            pay_unionpaycheck.setBackground(getResources().getDrawable(R.drawable.pay_unselect));
            pay_pingcheck.setBackground(getResources().getDrawable(R.drawable.pay_select));
            isClick = false;
        } else {
            myissue_sure_text.setVisibility(View.GONE);
            myissue_sure_money.setTextColor(getResources().getColor(R.color.black));
            moneybag_icon.setImageResource(R.drawable.moneybag);
        }
    }

    /**
     * The four rows act like a radio group: each listener checks its own box, unchecks the other
     * three and swaps their backgrounds between pay_select and pay_unselect.
     */
    private void initListener() {
        pay_Linbag.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Blocked when isClick is false, so the wallet can't be chosen with a short
                // balance.
                if (isClick) {
                    pay_bagcheck.setChecked(true);
                    pay_pingcheck.setChecked(false);
                    pay_weicheck.setChecked(false);
                    pay_unionpaycheck.setChecked(false);
                    pay_bagcheck.setBackground(getResources().getDrawable(R.drawable.pay_select));
                    pay_pingcheck.setBackground(getResources().getDrawable(R.drawable.pay_unselect));
                    pay_weicheck.setBackground(getResources().getDrawable(R.drawable.pay_unselect));
                    pay_unionpaycheck.setBackground(getResources().getDrawable(R.drawable.pay_unselect));
                }
            }
        });
        pay_Linping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                pay_bagcheck.setChecked(false);
                pay_pingcheck.setChecked(true);
                pay_weicheck.setChecked(false);
                pay_unionpaycheck.setChecked(false);
                pay_bagcheck.setBackground(getResources().getDrawable(R.drawable.pay_unselect));
                pay_weicheck.setBackground(getResources().getDrawable(R.drawable.pay_unselect));
                pay_unionpaycheck.setBackground(getResources().getDrawable(R.drawable.pay_unselect));
                pay_pingcheck.setBackground(getResources().getDrawable(R.drawable.pay_select));
            }
        });

        pay_Linwei.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                pay_bagcheck.setChecked(false);
                pay_pingcheck.setChecked(false);
                pay_unionpaycheck.setChecked(false);
                pay_weicheck.setChecked(true);
                pay_bagcheck.setBackground(getResources().getDrawable(R.drawable.pay_unselect));
                pay_weicheck.setBackground(getResources().getDrawable(R.drawable.pay_select));
                pay_pingcheck.setBackground(getResources().getDrawable(R.drawable.pay_unselect));
                pay_unionpaycheck.setBackground(getResources().getDrawable(R.drawable.pay_unselect));
            }
        });

        ll_pay_unionpay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                pay_bagcheck.setChecked(false);
                pay_pingcheck.setChecked(false);
                pay_unionpaycheck.setChecked(true);
                pay_weicheck.setChecked(false);
                pay_bagcheck.setBackground(getResources().getDrawable(R.drawable.pay_unselect));
                pay_weicheck.setBackground(getResources().getDrawable(R.drawable.pay_unselect));
                pay_pingcheck.setBackground(getResources().getDrawable(R.drawable.pay_unselect));
                pay_unionpaycheck.setBackground(getResources().getDrawable(R.drawable.pay_select));
            }
        });

        // Wallet payment needs cash_password "1" and enough balance. "0" offers the password setup
        // dialog, and any other value does nothing. Every other method goes to payState.
        myissue_paytask_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pay_bagcheck.isChecked()) {
                    if (sharedPreferences.getString("cash_password", "").equals("1")) {
                        // The balance is checked again here as well as in initData, and a short
                        // balance gets a toast instead of the popup.
                        if (Double.parseDouble(paymoney) <= Double.parseDouble(balanceMoney)) {
                            showPayView(v);
                        } else {
                            Toast.makeText(PayBuyActivity.this, "余额不足", Toast.LENGTH_SHORT).show();
                        }
                    } else if (sharedPreferences.getString("cash_password", "").equals("0")) {
                        settingPsd = new DeleteDialog(PayBuyActivity.this, "温馨提示！", "您还未设置支付密码!", "去设置", true, setPassword);
                    }
                } else {
                    payState();
                }
            }
        });
    }

    //设置提现密码
    private View.OnClickListener setPassword = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(PayBuyActivity.this, SettingWithDrawPassword.class);
            startActivity(intent);
            settingPsd.tipsDialog.dismiss();
        }
    };

    /**
     * Builds the shared parameters and sends them to one gateway endpoint, chosen by the checked
     * box in the order WeChat, Alipay, UnionPay. The wallet never reaches here, and if no box is
     * checked nothing is sent.
     */
    private void payState() {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("money", paymoney);
        map.put(typeIdKey, paywid);
        map.put("version", "562");
        if (pay_weicheck.isChecked()) {
            // The WeChat request is only made when WXPayHttp reports the app installed and
            // supported. Otherwise a toast shows and nothing is sent.
            if (WXPayHttp.getInstance().isWxAppInstalledAndSupported(PayBuyActivity.this)) {
                Client.getInstance().getService(new MyThreadNew(PayBuyActivity.this, handler, "wxPay/pay", map, 4, 1));
            } else {
                toast("手机未安装微信");
            }
        } else if (pay_pingcheck.isChecked()) {
            Client.getInstance().getService(new MyThreadNew(this, handler, "aliPay/pay", map, 5, 1));
        } else if (pay_unionpaycheck.isChecked()) {
            Client.getInstance().getService(new MyThreadNew(this, handler, "unionPay/pay", map, 6, 1));
        }
    }

    //提交网络
    private void postInfomation() {
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put(typeIdKey, paywid);
            params.put("cash_password", paypassword);
            params.put("money", paymoney);
            params.put("version", "562");
            if (type.equals("work_pay")) {
                Client.getInstance().getService(new MyThreadNew(this, handler, "wallet/pay_work", params, 0, 1));
            } else {
                Client.getInstance().getService(new MyThreadNew(this, handler, "wallet/pay_coupon", params, 0, 1));
            }
            // The progress indicator started here is closed by loadDismiss in getResult, whether
            // or not the reply parses.
            loadProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //输入支付密码
    private void showPayView(View v) {
        View convertview = LayoutInflater.from(this).inflate(R.layout.paywidget, null);
        final PasswordView pwdView = (PasswordView) convertview.findViewById(R.id.pwd_view);
        popupWindow = new PopupWindow(convertview, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // A ColorDrawable with color 0 gives the popup a fully transparent background.
        ColorDrawable dw = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        popupWindow.update();
        // When input finishes, the password is taken from the widget and posted right away, with
        // no further confirmation step.
        pwdView.setOnFinishInput(new OnPasswordInputFinish() {

            @Override
            public void inputFinish() {
                paypassword = pwdView.getStrPassword();
                postInfomation();
            }
        });
        // The cancel icon only closes the popup. Nothing is sent and paypassword keeps its last
        // value.
        pwdView.getCancelImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    //钱包支付结果
    public void getResult(String result) {
        if (result != null) {
            if (result.startsWith("\uFEFF")) {
                result = result.substring(1);
            }

            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(result.replace("\n", "").replace("\r", ""));
                // loadDismiss runs before the status checks so the indicator closes for every
                // parsed status. A JSONException closes it in the catch instead.
                loadDismiss();
                if (jsonObject.getString("status").equals("200")) {
                    // Success also closes the password popup before the result is returned and the
                    // activity finishes.
                    popupWindow.dismiss();
                    // RESULT_OK tells the caller the payment went through.
                    setResult(RESULT_OK);
                    new Commond_Dialog(PayBuyActivity.this, "支付成功!", "您的订单会尽快处理", R.drawable.success_register);
                    finish();
                } else if (jsonObject.getString("status").equals("401")) {
                    popupWindow.dismiss();
                    String reason = jsonObject.getString("msg");
                    // Only the exact message "密码错误" gets the two-button dialog, offering either to
                    // reset the password or to type it again. Any other 401 message shows a
                    // failure dialog, and an empty message is replaced with a default text.
                    if (reason.equals("密码错误")) {
                        forgetPsd = new DeleteDialog(PayBuyActivity.this, "密码错误", "支付密码不正确", "忘记密码",
                                "重新输入", forgetPassWord, onStartWrite);
                    } else {
                        if (reason == null || reason.equals("")) {
                            reason = "请稍后重新支付。";
                        }
                        new Commond_Dialog(this, "支付失败!", reason, R.drawable.register_error);
                    }

                } else if (jsonObject.getString("status").equals("network")) {
                    // The network status closes the popup and shows a toast. Any other status
                    // shows the server's msg, and the popup is left open so the user can retry.
                    popupWindow.dismiss();
                    Toast.makeText(PayBuyActivity.this, "网络加载慢，请检查网络", Toast.LENGTH_SHORT).show();
                } else {
                    toast(jsonObject.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                loadDismiss();
                Toast.makeText(PayBuyActivity.this, "支付错误,请稍后重试!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //忘记密码
    private View.OnClickListener forgetPassWord = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            jump(PayBuyActivity.this, SettingWithDrawPassword.class, new String[]{"pay"}, new Object[]{"pay"}, null);
            popupWindow.dismiss();
            forgetPsd.tipsDialog.dismiss();
        }
    };

    //重新输入
    private View.OnClickListener onStartWrite = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            forgetPsd.tipsDialog.dismiss();
            popupWindow.dismiss();
            showPayView(issueview);
        }
    };

    /**
     * On status 200, copies the signing fields from content into a WXPayBean, hands it to
     * WXPayHttp and finishes this activity at once. Status 400 and network show toasts, any other
     * status is ignored, and a JSONException is only logged.
     */
    private void wxPayGetData(String result) {
        if (result != null) {
            if (result.startsWith("\uFEFF")) {
                result = result.substring(1);
            }
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(result.replace("\n", "").replace("\r", ""));
                loadDismiss();
                if (jsonObject.getString("status").equals("200")) {
                    JSONObject jsonContent = jsonObject.getJSONObject("content");
                    if (jsonContent != null) {
                        WXPayBean wx = new WXPayBean();
                        // The appid is set here and not read from the reply, while every other
                        // field comes from content.
                        wx.setAppid("YOUR_WX_APP_ID");
                        wx.setPartnerid(jsonContent.getString("partnerid"));
                        wx.setPrepayid(jsonContent.getString("prepayid"));
                        wx.setNoncestr(jsonContent.getString("noncestr"));
                        wx.setTimestamp(jsonContent.getString("timestamp"));
                        wx.setPackageX(jsonContent.getString("package"));
                        wx.setSign(jsonContent.getString("sign"));
                        WXPayHttp.getInstance().WeixinPay(PayBuyActivity.this, wx);
                        finish();
                    }
                } else if (jsonObject.getString("status").equals("400")) {
                    Toast.makeText(PayBuyActivity.this, "支付错误,请稍后重试!", Toast.LENGTH_SHORT).show();
                } else if (jsonObject.getString("status").equals("network")) {
                    Toast.makeText(this, "网络加载慢，请检查网络", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //支付宝
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        successResult();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        cancleResult();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        failResult();
                    }
                    break;
                }
                default:
                    break;
            }
        }

    };

    /**
     * On status 200, takes the signed order string from content.str and runs PayTask.payV2 on a
     * new thread, because the call blocks until the user finishes. The result is posted back to
     * mHandler with SDK_PAY_FLAG.
     */
    private void aliPayGetData(String result) {
        if (result != null) {
            if (result.startsWith("\uFEFF")) {
                result = result.substring(1);
            }
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(result.replace("\n", "").replace("\r", ""));
                loadDismiss();
                if (jsonObject.getString("status").equals("200")) {
                    JSONObject jsonContent = jsonObject.getJSONObject("content");
                    if (jsonContent != null) {
                        final String orderInfo = jsonContent.getString("str");
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(PayBuyActivity.this);
                                // 调用支付接口，加签后的支付请求参数字符串
                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                // 调用支付接口后，通过handler读取返回结果
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        // 在子线程中调用支付接口
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                } else if (jsonObject.getString("status").equals("400")) {
                    Toast.makeText(PayBuyActivity.this, "支付错误,请稍后重试!", Toast.LENGTH_SHORT).show();
                } else if (jsonObject.getString("status").equals("network")) {
                    Toast.makeText(this, "网络加载慢，请检查网络", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // As on the wallet path, a malformed reply here still tells the user the payment
                // failed.
                Toast.makeText(PayBuyActivity.this, "支付错误,请稍后重试!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * On status 200, passes content.tn to UnionPayUtils to start the UnionPay flow. Its outcome
     * comes back through onActivityResult and not through a reply here.
     */
    private void unionPayGetData(String result) {
        if (result != null) {
            if (result.startsWith("\uFEFF")) {
                result = result.substring(1);
            }
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(result.replace("\n", "").replace("\r", ""));
                loadDismiss();
                if (jsonObject.getString("status").equals("200")) {
                    JSONObject jsonContent = jsonObject.getJSONObject("content");
                    if (jsonContent != null) {
                        String tn = jsonContent.getString("tn");
                        UnionPayUtils.getInstans().unionPay(PayBuyActivity.this, tn);
                    }
                } else if (jsonObject.getString("status").equals("400")) {
                    Toast.makeText(PayBuyActivity.this, "支付错误,请稍后重试!", Toast.LENGTH_SHORT).show();
                } else if (jsonObject.getString("status").equals("network")) {
                    Toast.makeText(this, "网络加载慢，请检查网络", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(PayBuyActivity.this, "支付错误,请稍后重试!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows the failure dialog but keeps the activity open, so the user can choose another method.
     */
    private void failResult() {
        new Commond_Dialog(this, "支付失败!", "请稍后重新支付。", R.drawable.register_error);
    }

    /**
     * Shows a toast only. The activity stays open and no result is set.
     */
    private void cancleResult() {
        toast("您已取消支付");
    }

    /**
     * Sets RESULT_OK before finish so the caller receives it. This is shared by the Alipay,
     * UnionPay and Constans.code paths.
     */
    private void successResult() {
        new Commond_Dialog(this, "支付成功!", "您的订单会尽快处理", R.drawable.success_register);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Reads the shared static Constans.code each time the activity resumes. 0 leads to success and
     * -1 to failure, while -2 only resets the code. Each handled value is reset to 100, so the
     * same outcome is not shown again on the next resume. Any other value is left untouched.
     */
    @Override
    protected void onResume() {
        super.onResume();
        int cod = Constans.code;
        if (Constans.code == 0) {
            Constans.code = 100;
            successResult();
        } else if (Constans.code == -1) {
            Constans.code = 100;
            failResult();
        } else if (Constans.code == -2) {
            Constans.code = 100;
        }
    }


    /**
     * 接收银联支付返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /*
         * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
         */
        if (data == null) {
            // A null Intent, returned when no data comes back, is ignored, so nothing is shown.
            return;
        }
        // The value is compared case-insensitively with success, fail and cancel. Any other string
        // is ignored.
        String str = data.getExtras().getString("pay_result");
        if (str.equalsIgnoreCase("success")) {
            successResult();
        } else if (str.equalsIgnoreCase("fail")) {
            failResult();
        } else if (str.equalsIgnoreCase("cancel")) {
            cancleResult();
        }
    }

}
