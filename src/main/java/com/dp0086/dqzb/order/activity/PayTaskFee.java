/*
 * Shows the payment screen for one task fee and pays it either from the wallet balance or through
 * WeChat, Alipay or UnionPay. initData reads the amount and ids from the launching intent and
 * compares the amount with the cached balance. When the balance is short, the wallet choice is
 * locked and Alipay is preselected. The commit button either opens a password popup that posts to
 * wallet/balance_pay, or first asks base/before_paywork, whose 200 reply makes payState post to
 * the chosen channel's pay endpoint. Server replies return through handler to parse methods that
 * strip a leading byte order mark and branch on "status". Channel outcomes arrive through
 * mHandler, onActivityResult or onResume, and a success hands the task id "wid" back to the caller
 * before finishing.
 */
package com.dp0086.dqzb.order.activity;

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
import android.view.ViewGroup;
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
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyApplication;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.setting.activity.SettingWithDrawPassword;
import com.dp0086.dqzb.my.util.OnPasswordInputFinish;
import com.dp0086.dqzb.my.util.PasswordView;
import com.dp0086.dqzb.my.util.eventbus.WithDrawStatus;
import com.dp0086.dqzb.unionpay.UnionPayUtils;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.Commond_Dialog;
import com.dp0086.dqzb.util.DeleteDialog;
import com.dp0086.dqzb.wxapi.WXPayBean;
import com.dp0086.dqzb.wxapi.WXPayHttp;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PayTaskFee extends CommentActivity {
    /**
     * Receives server replies on the main thread; its cases 0, 1, 4, 5 and 6 match the numbers
     * this class passes to each MyThreadNew, so each request's reply reaches its own parse method.
     */
    private Handler handler;

    private static String YOUR_URL = "http://api.shop.example//pingpp/example/app_android_transfer.php";
    public static final String URL = YOUR_URL;

    private LinearLayout pay_Linbag;
    private LinearLayout pay_Linping;
    private LinearLayout pay_Linwei;
    private LinearLayout ll_pay_unionpay;
    private CheckBox pay_bagcheck;
    private CheckBox pay_pingcheck;
    private CheckBox pay_weicheck;
    private CheckBox pay_unionpaycheck;
    private Button myissue_paytask_commit;
    private TextView offer;
    private TextView myissue_sure_text;
    private TextView balance;
    private TextView myissue_sure_money;
    private View issueview;
    private ImageView moneybag_icon;

    /**
     * Source of the cached "balance", the password flag "cash_password" ("1" set, "0" not set) and
     * the user id "uid".
     */
    private SharedPreferences sharedPreferences;
    /**
     * Balance as text, shown as "<value>元" and parsed as a double; the stored text "null" becomes
     * "0".
     */
    private String balanceMoney;
    private String paymoney;
    private String payrid, payTimes;
    private String paywid;
    /**
     * Filled from the password view when input completes and sent as cash_password with the
     * balance payment.
     */
    private String paypassword = "";

    private PopupWindow popupWindow;
    /**
     * Kept as fields so the listeners below can close their tipsDialog after a button is pressed.
     */
    private DeleteDialog forgetPsd;
    private DeleteDialog settingPsd;

    /**
     * Set to false by initData when the amount exceeds the balance; the wallet row's listener then
     * ignores taps, so the wallet cannot be reselected.
     */
    private boolean isClick = true;
    private JSONObject bill;
    /**
     * The what code used by the Alipay worker thread when posting its result map to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_issue_paytask);
        MyApplication.getInstance().addActivity(this);
        // Registration lets hello receive WithDrawStatus events, which keep the cached password
        // flag current while this screen is open.
        EventBus.getDefault().register(this);
        setTitle("支付任务");
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        // Must exist before any click sends a request, because each MyThreadNew is given the
        // field's value at the moment of the click.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        getResult(msg.obj.toString());
                        break;
                    case 1:
                        beforePayWork(msg.obj.toString());
                        break;
                    case 4://微信支付
                        wxPayGetData(msg.obj.toString());
                        break;
                    case 5://支付宝支付

                        aliPayGetData(msg.obj.toString());
                        break;
                    case 6:
                        unionPayGetData(msg.obj.toString());
                        break;
                }
            }
        };
        // initView must come first, since initData writes into the views it looks up and
        // initListener attaches to them.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        pay_Linbag = (LinearLayout) findViewById(R.id.pay_Linbag);
        pay_Linping = (LinearLayout) findViewById(R.id.pay_Linping);
        pay_Linwei = (LinearLayout) findViewById(R.id.pay_Linwei);
        ll_pay_unionpay = (LinearLayout) findViewById(R.id.ll_pay_unionpay);

        pay_bagcheck = (CheckBox) findViewById(R.id.pay_bagcheck);
        pay_pingcheck = (CheckBox) findViewById(R.id.pay_pingcheck);
        pay_weicheck = (CheckBox) findViewById(R.id.pay_weicheck);
        pay_unionpaycheck = (CheckBox) findViewById(R.id.pay_unionpaycheck);
        myissue_paytask_commit = (Button) findViewById(R.id.myissue_paytask_commit);
        offer = (TextView) findViewById(R.id.offer);
        myissue_sure_text = (TextView) findViewById(R.id.myissue_sure_text);
        balance = (TextView) findViewById(R.id.balance);
        myissue_sure_money = (TextView) findViewById(R.id.myissue_sure_money);
        moneybag_icon = (ImageView) findViewById(R.id.moneybag_icon);
        issueview = findViewById(R.id.issueview);
    }

    private void initData() {
        // Expects extras "rid", "wid", "payTimes" and "money"; money must parse as a number,
        // because the comparison below uses Double.parseDouble on it.
        Bundle bundle = getIntent().getExtras();
        payrid = bundle.getString("rid");
        paywid = bundle.getString("wid");
        payTimes = bundle.getString("payTimes");
        paymoney = bundle.getString("money");
        // A literal "null" in the cache counts as a zero balance; any other stored value is used
        // as it is and must also parse as a number at the comparison below.
        if (sharedPreferences.getString("balance", "").equals("null")) {
            balanceMoney = "0";
        } else {
            balanceMoney = sharedPreferences.getString("balance", "");
        }
        offer.setText("¥" + paymoney);
        balance.setText(balanceMoney + "元");
        myissue_paytask_commit.setText("确认支付¥" + paymoney);
        // For example, money "50" against balance "30" gives 50 > 30, so the shortfall note shows,
        // the wallet icon and text are greyed and only Alipay stays checked.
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
            // Locks the wallet row for this screen's lifetime; nothing in this class sets it back
            // to true.
            isClick = false;
        } else {
            // With enough balance, this branch leaves the check boxes as they were and only resets
            // the wallet icon and text colour.
            myissue_sure_text.setVisibility(View.GONE);
            myissue_sure_money.setTextColor(getResources().getColor(R.color.black));
            moneybag_icon.setImageResource(R.drawable.moneybag);
        }
    }

    /*刷新数据*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hello(WithDrawStatus msg) {
        // Copies the event's "0" or "1" into the cached password flag, which the commit listener
        // reads on every tap; any other value is ignored.
        if (msg.getMsg().equals("0")) {
            sharedPreferences.edit().putString("cash_password", "0").commit();
        } else if (msg.getMsg().equals("1")) {
            sharedPreferences.edit().putString("cash_password", "1").commit();
        }
    }

    private void initListener() {
        // Wallet row: it only selects when isClick is still true, so a short balance keeps the
        // wallet unselectable.
        pay_Linbag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // Each of the four row listeners checks its own box, unchecks the other three and swaps
        // their backgrounds, so after any row tap exactly one channel is checked.
        pay_Linping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            public void onClick(View v) {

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
            public void onClick(View v) {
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
        myissue_paytask_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wallet path needs a set password ("1"); a "0" opens the set-password prompt,
                // and any other value, such as an empty string when nothing is cached, makes the
                // tap do nothing.
                if (pay_bagcheck.isChecked()) {
                    if (sharedPreferences.getString("cash_password", "").equals("1")) {//设置了密码
                        // Rechecks the balance at tap time, so a wallet payment larger than the
                        // balance only shows a toast.
                        if (Double.parseDouble(paymoney) <= Double.parseDouble(balanceMoney)) {
                            showPayView(v);
                        } else {
                            Toast.makeText(PayTaskFee.this, "余额不足", Toast.LENGTH_SHORT).show();
                        }
                    } else if (sharedPreferences.getString("cash_password", "").equals("0")) {
                        // The prompt's button runs setPassword, which opens the password settings
                        // screen.
                        settingPsd = new DeleteDialog(PayTaskFee.this, "温馨提示！", "您还未设置支付密码!", "去设置", true, setPassword);
                    }
                } else {
                    // Outside channels first go to before_paywork with the task id and user id;
                    // the 1 matches the handler case that calls beforePayWork, which continues to
                    // payState only on status 200.
                    Client.getInstance().getService(new MyThreadNew(PayTaskFee.this, handler,
                            "base/before_paywork", "wid=" + paywid + "&id=" + sharedPreferences.getString("uid", ""),
                            1, 0));
                }
            }
        });
    }

    /**
     * Builds one parameter map with type "work_pay", amount and both ids, then posts it to the
     * endpoint of the first checked channel in the order WeChat, Alipay, UnionPay; if none is
     * checked, nothing is sent.
     */
    private void payState() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "work_pay");
        map.put("money", paymoney);
        map.put("wid", paywid);
        map.put("rid", payrid);
        if (pay_weicheck.isChecked()) {
            // WeChat is only requested when its app is installed and supported; otherwise only a
            // toast is shown and no request goes out.
            if (WXPayHttp.getInstance().isWxAppInstalledAndSupported(PayTaskFee.this)) {
                Client.getInstance().getService(new MyThreadNew(PayTaskFee.this, handler,
                        "wxPay/pay", map, 4, 1));
            } else {
                toast("手机未安装微信");
            }

        } else if (pay_pingcheck.isChecked()) {
            Client.getInstance().getService(new MyThreadNew(PayTaskFee.this, handler,
                    "aliPay/pay", map, 5, 1));

        } else if (pay_unionpaycheck.isChecked()) {
            Client.getInstance().getService(new MyThreadNew(PayTaskFee.this, handler,
                    "unionPay/pay", map, 6, 1));
        }
    }

    // 支付前的各种状态的处理
    public void beforePayWork(String result) {
        // An empty reply is ignored with no message to the user.
        if (!result.equals("")) {
            String newcent = "";
            // A leading U+FEFF byte order mark is removed so the text starts at the JSON itself.
            if (result.startsWith(String.valueOf('\ufeff'))) {
                newcent = result.substring(1);
            } else {
                newcent = result;
            }
            try {
                JSONObject json = new JSONObject(newcent);
                // Status "200" proceeds to payment, "400" shows the server's "msg", and "network"
                // shows a slow-network toast; other statuses and parse errors are only logged.
                if (json.getString("status").equals("200")) {
                    payState();//直接支付
                } else if (json.getString("status").equals("400")) {
                    Toast.makeText(PayTaskFee.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                } else if (json.getString("status").equals("network")) {
                    Toast.makeText(PayTaskFee.this, "网络加载慢，请检查网络", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // 弹窗部分
    private void showPayView(final View view) {
        // The popup is full width and focusable so it takes input, and a transparent background is
        // set alongside setOutsideTouchable so that taps outside can dismiss it.
        View convertview = LayoutInflater.from(this).inflate(R.layout.paywidget, null);
        final PasswordView pwdView = (PasswordView) convertview.findViewById(R.id.pwd_view);
        popupWindow = new PopupWindow(convertview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        popupWindow.update();
        // Every completed password entry stores the text and sends one balance-payment request.
        pwdView.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                paypassword = pwdView.getStrPassword();
                postInfomation();
            }
        });
        // The cancel icon only closes the popup; no request is sent.
        pwdView.getCancelImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /*发送信息*/
    private void postInfomation() {
        // Sends the user id, task id "wid", taker id "rid", the entered password and the amount;
        // the 0 routes the reply to getResult.
        try {
            Map<String, String> params = new HashMap<>();
            params.put("id", sharedPreferences.getString("uid", ""));
            params.put("wid", paywid);//任务ID
            params.put("rid", payrid);//接单大哥ID
            params.put("cash_password", paypassword);
            params.put("amount", paymoney);
            Client.getInstance().getService(new MyThreadNew(PayTaskFee.this, handler, "wallet/balance_pay", params, 0, 1));
            // The progress indicator started here is closed by getResult once a reply is parsed,
            // or when parsing fails.
            loadProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 余额支付
    public void getResult(String result) {
        // A null reply is ignored; otherwise a byte order mark and all CR/LF characters are
        // removed before the text is parsed.
        if (result != null) {
            String newcent = "";
            if (result.startsWith(String.valueOf('\ufeff'))) {
                newcent = result.substring(1);
            } else {
                newcent = result;
            }
            JSONObject json;
            try {
                json = new JSONObject(newcent.replace("\n", "").replace("\r", ""));
                // Closed before branching so the spinner goes away for every parsed status,
                // including ones not handled below.
                loadDismiss();
                if (json.getString("status").equals("200")) {
                    popupWindow.dismiss();
                    Intent intent = new Intent();
                    intent.putExtra("wid", paywid);
                    // The task id is returned so the caller can tell which task was paid.
                    setResult(RESULT_OK, intent);
                    Commond_Dialog commond_dialog = new Commond_Dialog(PayTaskFee.this,
                            "支付成功!", "您的订单会尽快处理", R.drawable.success_register);
                    // setResult comes before finish so the calling screen receives RESULT_OK
                    // together with the paid task's "wid".
                    finish();
                } else if (json.getString("status").equals("400")) {
                    popupWindow.dismiss();
                    String reason = json.getString("msg");
                    // Only the exact message "密码错误" opens the two-button dialog (forget password /
                    // retry); any other reason is shown in a failure dialog, with a default text
                    // when it is empty.
                    if (reason.equals("密码错误")) {
                        forgetPsd = new DeleteDialog(PayTaskFee.this, "密码错误", "支付密码不正确", "忘记密码", "重新输入", forgetPassWord, onStartWrite);
                    } else {
                        if (reason == null || reason.equals("")) {
                            reason = "请稍后重新支付。";
                        }
                        Commond_Dialog commond_dialog = new Commond_Dialog(PayTaskFee.this,
                                "支付失败!", reason, R.drawable.register_error);
                    }
                } else if (json.getString("status").equals("network")) {
                    popupWindow.dismiss();
                    Toast.makeText(PayTaskFee.this, "网络加载慢，请检查网络", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                loadDismiss();
                Toast.makeText(PayTaskFee.this, "支付错误,请稍后重试!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 跳转到设置密码页面
    private View.OnClickListener setPassword = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(PayTaskFee.this, SettingWithDrawPassword.class);
            startActivity(intent);
            settingPsd.tipsDialog.dismiss();
        }
    };
    /**
     * Opens the password settings screen with the extra "pay" set to "pay", then closes both the
     * password popup and the error dialog.
     */
    private View.OnClickListener forgetPassWord = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            jump(PayTaskFee.this, SettingWithDrawPassword.class,
                    new String[]{"pay"}, new Object[]{"pay"}, null);
            popupWindow.dismiss();
            forgetPsd.tipsDialog.dismiss();
        }
    };

    // 重新输入
    private View.OnClickListener onStartWrite = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            forgetPsd.tipsDialog.dismiss();
            popupWindow.dismiss();
            showPayView(issueview);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this screen from the application's activity list, balancing the addActivity in
        // onCreate.
        MyApplication.getInstance().removeActivity(this);
    }

    // 微信的回调
    private void wxPayGetData(String result) {
        // Builds a WXPayBean from the reply's "content" fields partnerid, prepayid, noncestr,
        // timestamp, package and sign, with the app id set here, and hands it to WXPayHttp.
        if (result != null) {
            String newcent = "";
            if (result.startsWith(String.valueOf('\ufeff'))) {
                newcent = result.substring(1);
            } else {
                newcent = result;
            }
            JSONObject json;
            try {
                json = new JSONObject(newcent.replace("\n", "").replace("\r", ""));
                loadDismiss();
                if (json.getString("status").equals("200")) {
                    JSONObject content = json.getJSONObject("content");
                    if (content != null) {
                        WXPayBean bean = new WXPayBean();
                        bean.setAppid("YOUR_WX_APP_ID");
                        bean.setPartnerid(content.getString("partnerid"));
                        bean.setPrepayid(content.getString("prepayid"));
                        bean.setNoncestr(content.getString("noncestr"));
                        bean.setTimestamp(content.getString("timestamp"));
                        bean.setPackageX(content.getString("package"));
                        bean.setSign(content.getString("sign"));
                        WXPayHttp.getInstance().WeixinPay(PayTaskFee.this, bean);
                        // The screen finishes right after the hand-off, so this activity does not
                        // wait for the WeChat outcome.
                        finish();
                    }
                } else if (json.getString("status").equals("400")) {
                    // A "400" reply shows a generic error toast; the server's message is not
                    // displayed on this path.
                    Toast.makeText(PayTaskFee.this, "支付错误,请稍后重试!", Toast.LENGTH_SHORT).show();
                } else if (json.getString("status").equals("network")) {
                    Toast.makeText(PayTaskFee.this, "网络加载慢，请检查网络", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the main thread and receives the Alipay result map that the worker thread posts with
     * SDK_PAY_FLAG; other what codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        successResult();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // 用户中途取消
                        cancleResult();
                    } else {
                        // 其他值判断为支付失败
                        failResult();
                    }
                    break;
                }
            }
        }
    };

    /**
     * Takes the signed order string from content "str" and starts Alipay with it; the same byte
     * order mark and line-break stripping as the other parsers runs first.
     */
    private void aliPayGetData(String result) {
        if (result != null) {
            String newcent = "";
            if (result.startsWith(String.valueOf('\ufeff'))) {
                newcent = result.substring(1);
            } else {
                newcent = result;
            }
            JSONObject json;
            try {
                json = new JSONObject(newcent.replace("\n", "").replace("\r", ""));
                loadDismiss();
                if (json.getString("status").equals("200")) {
                    JSONObject content = json.getJSONObject("content");
                    if (content != null) {
                        // 订单信息由服务端返回
                        final String orderInfo = content.getString("str");
                        // payV2 blocks until the Alipay flow ends, so it runs on a new thread, and
                        // its second argument asks the SDK to show its loading view.
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(PayTaskFee.this);
                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                // The result is posted back to mHandler, because the dialogs and
                                // finish it leads to must run on the main thread.
                                mHandler.sendMessage(msg);
                            }
                        };

                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                } else if (json.getString("status").equals("400")) {
                    Toast.makeText(PayTaskFee.this, "支付错误,请稍后重试!", Toast.LENGTH_SHORT).show();
                } else if (json.getString("status").equals("network")) {
                    Toast.makeText(PayTaskFee.this, "网络加载慢，请检查网络", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(PayTaskFee.this, "支付错误,请稍后重试!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Passes the transaction number "tn" from the reply to UnionPayUtils; the outcome comes back
     * later through onActivityResult as "pay_result".
     */
    private void unionPayGetData(String result) {
        if (result != null) {
            String newcent = "";
            if (result.startsWith(String.valueOf('\ufeff'))) {
                newcent = result.substring(1);
            } else {
                newcent = result;
            }
            JSONObject json;
            try {
                json = new JSONObject(newcent.replace("\n", "").replace("\r", ""));
                loadDismiss();
                if (json.getString("status").equals("200")) {
                    JSONObject content = json.getJSONObject("content");
                    if (content != null) {
                        String tn = content.getString("tn");
                        UnionPayUtils.getInstans().unionPay(PayTaskFee.this, tn);
                    }
                } else if (json.getString("status").equals("400")) {
                    Toast.makeText(PayTaskFee.this, "支付错误,请稍后重试!", Toast.LENGTH_SHORT).show();
                } else if (json.getString("status").equals("network")) {
                    Toast.makeText(PayTaskFee.this, "网络加载慢，请检查网络", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(PayTaskFee.this, "支付错误,请稍后重试!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows a failure dialog only; the screen stays open so the user can pick a channel and pay
     * again.
     */
    private void failResult() {
        new Commond_Dialog(PayTaskFee.this, "支付失败!", "请稍后重新支付。", R.drawable.register_error);
    }

    private void cancleResult() {
        toast( "您已取消支付");
    }

    /**
     * Shared success path for Alipay status 9000, a Constans.code of 0, and a "success"
     * pay_result: it shows the dialog, returns "wid" with RESULT_OK and finishes.
     */
    private void successResult() {
        Commond_Dialog commond_dialog = new Commond_Dialog(PayTaskFee.this,
                "支付成功!", "您的订单会尽快处理", R.drawable.success_register);
        Intent intent = new Intent();
        intent.putExtra("wid", paywid);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Constans.code is a static value checked each time the screen resumes: 0 leads to
        // success, -1 to failure, and -2 is only cleared; setting it to 100 makes each outcome
        // handled once, and 100 or any other value does nothing.
        if (Constans.code == 0){
            Constans.code=100;
            successResult();
        }else if(Constans.code==-1){
            Constans.code=100;
            failResult();
        }else if(Constans.code==-2){
            Constans.code=100;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A null result intent is ignored; requestCode and resultCode are not checked, so any
        // returning activity with extras reaches the lookup below.
        if (data == null) {
            return;
        }
        /*
        * 支付控件返回字符串:success、fail、cancel
        * 分别代表 支付成功，支付失败，支付取消
        * */
        String str = data.getExtras().getString("pay_result");

        // Matching ignores case, so "SUCCESS" also counts as success; any string other than
        // success, fail or cancel leaves the screen as it is.
        if (str.equalsIgnoreCase("success")) {
            successResult();
        } else if (str.equalsIgnoreCase("fail")) {
            failResult();
        } else if (str.equalsIgnoreCase("cancel")) {
            cancleResult();
        }

    }
}
