/*
 * Screen that collects bank card and Alipay payout details and an amount, checks the amount
 * against the balance passed in the launching intent, then asks for a payment password in a popup
 * and submits a withdrawal request. onCreate builds a Handler that routes server replies by
 * message code: 1 is the last withdrawal record, 2 the verified real name, 4 the service phone, 5
 * the payment date, and 0 the result of the application. initData starts three requests at launch,
 * and encashmentRecord adds a fourth for the verified name when no earlier record is returned.
 * Submit validates the fields in a fixed order and opens the password popup, whose completion
 * callback posts the form. getResult then either saves the new balance and finishes with
 * RESULT_OK, or offers a retry.
 */
package com.dp0086.dqzb.my.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.bean.ServerPhoneBean;
import com.dp0086.dqzb.issue.util.Tools;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyApplication;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.model.EncashRecordBean;
import com.dp0086.dqzb.my.model.MyWalletPayment;
import com.dp0086.dqzb.my.model.PersonRenZhengInfo;
import com.dp0086.dqzb.my.setting.activity.SettingWithDrawPassword;
import com.dp0086.dqzb.my.util.OnPasswordInputFinish;
import com.dp0086.dqzb.my.util.PasswordView;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.DeleteDialog;
import com.dp0086.dqzb.util.JudgeNumber;
import com.dp0086.dqzb.util.ToolUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyWalletWithDraw extends CommentActivity implements TextWatcher, View.OnClickListener {

    private TextView my_withdraw_day;
    private TextView my_withdraw_tv_klx; //选择卡类型
    private TextView my_withdraw_tv_balance;
    private TextView my_withdraw_tv_all_money; //全部提现
    private EditText my_withdraw_et_name;// 持卡人姓名
    private EditText my_withdraw_et_khh;//开户行
    private EditText my_withdraw_et_card_num;//银行卡号
    private EditText my_withdraw_et_phone; //银行预留手机号
    private EditText my_withdraw_et_zfb_num;//支付宝账号
    private EditText my_withdraw_et_zfb_name;//支付宝认证姓名
    private EditText my_withdraw_et_money;//提现金额
    private Button my_withdraw_btn_commit;// 提交按钮
    private TextView my_withdraw_servicetel;//客服电话

    /**
     * Customer service number used by callphone; it stays null until initServiceNum receives a
     * non-empty withdrawal phone.
     */
    private String phoneNumber;
    /**
     * Holds the password popup most recently built by showPayView; each call replaces it, so code
     * that dismisses it acts on the latest one.
     */
    private PopupWindow popupWindow;
    private LinearLayout ll_withdraw;
    /**
     * Created only when the service number is tapped, so initServiceNum checks it for null before
     * dismissing it.
     */
    private DeleteDialog phonedialog;
    /**
     * Balance text from the launching intent; the literal string "null" is treated as a zero
     * balance everywhere it is read.
     */
    private String balance;

    private SharedPreferences sharedPreferences;
    /**
     * Runs on the main thread; each message's what code selects which parser handles the reply
     * text in msg.obj.
     */
    private Handler handler;
    /**
     * Wrong-password dialog built in getResult; forgetPassWord and onStartWrite dismiss it after
     * acting.
     */
    private DeleteDialog forgetPsd;
    /**
     * Filled from the password view when input finishes and sent as cash_password; it stays empty
     * until then.
     */
    private String paypassword = "";

    View.OnClickListener callphone = new View.OnClickListener() {
        public void onClick(View v) {
            // phoneNumber is null here if the service phone request has not succeeded yet.
            Tools.testCall(MyWalletWithDraw.this, phoneNumber);
            phonedialog.tipsDialog.dismiss();
        }
    };

    private View.OnClickListener back = new View.OnClickListener() {//取消提现界面
        public void onClick(View v) {
            finish();
        }
    };
    private View.OnClickListener forgetPassWord = new View.OnClickListener() {//忘记密码
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MyWalletWithDraw.this, SettingWithDrawPassword.class);
            startActivity(intent);
            // Closes the password popup as well as the dialog, because the user is leaving to
            // reset the password.
            popupWindow.dismiss();
            forgetPsd.tipsDialog.dismiss();
        }
    };
    private View.OnClickListener onStartWrite = new View.OnClickListener() {//重新输入

        @Override
        public void onClick(View v) {
            // The old popup is dismissed before showPayView overwrites the popupWindow field,
            // otherwise the old window would no longer be reachable.
            popupWindow.dismiss();
            showPayView(ll_withdraw);
            forgetPsd.tipsDialog.dismiss();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_withdraw);
        MyApplication.getInstance().addActivity(this);
        setTitle("提现");
        sharedPreferences = MyContext.getInstance().getSharedPreferences();

        // The handler must exist before initData runs, since every request is given this handler
        // to post its reply to.
        handler = new Handler(){
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 0:
                        getResult(msg.obj.toString());
                        break;
                    case 1:
                        encashmentRecord(msg.obj.toString());
                        break;
                    case 2:
                        getName(msg.obj.toString());
                        break;
                    case 4:
                        initServiceNum(msg.obj.toString());
                        break;
                    case 5:
                        setPayMent(msg.obj.toString());
                        break;
                    default:break;
                }
            }
        };
        // Read before initView, which formats and compares this value.
        balance = getIntent().getStringExtra("balance");
        initView();
        initData();
    }

    @Override
    public void setTitle(String title) {
        // The toolbar back arrow asks for confirmation, the same as onBackPressed, and finishes
        // only through the back listener.
        findViewById(R.id.conversation_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DeleteDialog(MyWalletWithDraw.this, "温馨提示！", "提现还未完成，您确定要离开吗？", "确定", true, back);
            }
        });
        ((TextView)findViewById(R.id.conversation_title)).setText(title);
    }

    private void initView() {
        my_withdraw_day = (TextView) findViewById(R.id.my_withdraw_day);
        my_withdraw_tv_klx = (TextView) findViewById(R.id.my_withdraw_tv_klx);
        my_withdraw_tv_balance = (TextView) findViewById(R.id.my_withdraw_tv_balance);
        my_withdraw_tv_all_money = (TextView) findViewById(R.id.my_withdraw_tv_all_money);
        my_withdraw_tv_all_money.setOnClickListener(this);
        my_withdraw_et_name = (EditText) findViewById(R.id.my_withdraw_et_name);
        my_withdraw_et_khh = (EditText) findViewById(R.id.my_withdraw_et_khh);
        my_withdraw_et_card_num = (EditText) findViewById(R.id.my_withdraw_et_card_num);
        my_withdraw_et_phone = (EditText) findViewById(R.id.my_withdraw_et_phone);
        my_withdraw_et_zfb_num = (EditText) findViewById(R.id.my_withdraw_et_zfb_num);
        my_withdraw_et_zfb_name = (EditText) findViewById(R.id.my_withdraw_et_zfb_name);
        my_withdraw_et_money = (EditText) findViewById(R.id.my_withdraw_et_money);
        my_withdraw_btn_commit = (Button) findViewById(R.id.my_withdraw_btn_commit);
        my_withdraw_btn_commit.setOnClickListener(this);
        my_withdraw_servicetel = (TextView) findViewById(R.id.my_withdraw_servicetel);
        my_withdraw_servicetel.setOnClickListener(this);
        ll_withdraw = (LinearLayout)findViewById(R.id.ll_withdraw);
        ll_withdraw.setOnClickListener(this);

        my_withdraw_tv_klx.setOnClickListener(this);
        // The activity itself is the shared watcher for all eight inputs, so any edit re-runs the
        // button styling check in onTextChanged.
        my_withdraw_tv_klx.addTextChangedListener(this);
        my_withdraw_et_name.addTextChangedListener(this);
        my_withdraw_et_khh.addTextChangedListener(this);
        my_withdraw_et_card_num.addTextChangedListener(this);
        my_withdraw_et_phone.addTextChangedListener(this);
        my_withdraw_et_zfb_num.addTextChangedListener(this);
        my_withdraw_et_zfb_name.addTextChangedListener(this);
        my_withdraw_et_money.addTextChangedListener(this);
        // Shows "0元" when the intent carried the text "null", otherwise the balance followed by 元.
        if (balance.equals("null")){
            my_withdraw_tv_balance.setText("0元");
        } else {
            my_withdraw_tv_balance.setText(balance+"元");
        }
        // Touching the background moves focus to the layout, which takes it away from the amount
        // field and fires that field's focus check. Returning false lets the touch carry on to the
        // layout's click handling.
        ll_withdraw.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ll_withdraw.setFocusable(true);
                ll_withdraw.setFocusableInTouchMode(true);
                ll_withdraw.requestFocus();
                return false;
            }
        });

        // The amount field has a second watcher besides the activity; this one passes every change
        // to ToolUtils.limitEditText.
        my_withdraw_et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ToolUtils.limitEditText(s,my_withdraw_et_money);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 输入框焦点变化监听
        my_withdraw_et_money.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs on both gaining and losing focus. An empty amount is skipped; otherwise the
                // text is parsed and compared, so an entry of 60 against a balance of "50.5" shows
                // the insufficient balance message.
                ToolUtils.closeInputMethod(MyWalletWithDraw.this, my_withdraw_et_money);
                if (my_withdraw_et_money.getText().toString().equals("")
                        || my_withdraw_et_money.getText() == null
                        || my_withdraw_et_money.getText().toString().equals("")) {

                } else if (Double.parseDouble(my_withdraw_et_money.getText().toString()) < 0.01) {
                    toast("请输入正确的提现金额");
                } else if (Double.parseDouble(my_withdraw_et_money.getText().toString())
                        > (balance.equals("null") ? 0 : Double.parseDouble(balance))) {
                    toast("余额不足，请重新输入");
                }
            }
        });
    }

    private void initData(){
        // The request codes 1, 4 and 5 match the handler cases for encashmentRecord,
        // initServiceNum and setPayMent.
        Client.getInstance().getService(new MyThreadNew(this, handler,
                "wallet/encashment_record", "uid=" + sharedPreferences.getString("uid", ""), 1, 0));
        Client.getInstance().getService(new MyThreadNew(this, handler,
                "base/get_service_phone", "", 4, 0));
        Client.getInstance().getService(new MyThreadNew(this, handler,
                "base/payment_date", "", 5, 0));
    }

    private void getName(String result){
        Log.i("getName", "getName: " + result);
        if (!result.equals("")) {
            String json = result;
            // A leading byte order mark is dropped because JSONObject cannot parse text that
            // starts with one.
            if (json.startsWith("\ufeff")) {
                json = json.substring(1);
            }
            try {
                JSONObject jsonObject = new JSONObject(json);
                String status = jsonObject.getString("status");
                // Only a 200 reply with a non-null real name changes the name field; any other
                // reply leaves it as typed.
                if (status.equals("200")) {
                    Gson gson = new Gson();
                    PersonRenZhengInfo personRenZhengInfo = gson.fromJson(json, PersonRenZhengInfo.class);
                    if (personRenZhengInfo.getData().getReal_name() != null) {
                        my_withdraw_et_name.setText(personRenZhengInfo.getData().getReal_name());
                        // Puts the cursor after the filled-in name.
                        my_withdraw_et_name.setSelection(my_withdraw_et_name.getText().toString().length());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void encashmentRecord(String result){//填入最后一次提交的提现信息，没有记录时查询认证姓名
        if (!result.equals("")){
            String json = result;
            if (json.startsWith("\ufeff")) {
                json = json.substring(1);
            }
            try {
                JSONObject jsonObject = new JSONObject(json);
                String status = jsonObject.getString("status");
                // A 200 reply pre-fills every payout field from the last submitted withdrawal.
                // Each setText goes through the shared watcher, so the submit button styling
                // updates as well.
                if (status.equals("200")){
                    Gson gson = new Gson();
                    EncashRecordBean serverPhoneBean = gson.fromJson(json, EncashRecordBean.class);
                    my_withdraw_et_name.setText(serverPhoneBean.getContent().getCardholder());
                    my_withdraw_et_name.setSelection(my_withdraw_et_name.getText().toString().length());
                    my_withdraw_tv_klx.setText(serverPhoneBean.getContent().getBank());
                    my_withdraw_et_khh.setText(serverPhoneBean.getContent().getOpen_bank());
                    my_withdraw_et_card_num.setText(serverPhoneBean.getContent().getCard_num());
                    my_withdraw_et_phone.setText(serverPhoneBean.getContent().getPhone());
                    my_withdraw_et_zfb_num.setText(serverPhoneBean.getContent().getAlipay_account());
                    my_withdraw_et_zfb_name.setText(serverPhoneBean.getContent().getAlipay_name());
                }else {
                    // With no usable record, only the verified real name is requested; its reply
                    // arrives as code 2 and is handled by getName.
                    Client.getInstance().getService(new MyThreadNew(this, handler,
                            "auth/get_auth_info", "uid=" + sharedPreferences.getString("uid", ""), 2, 0));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    private void initServiceNum(String result){
        if (!result.equals("")){
            String json = result;
            if (json.startsWith("\ufeff")){
                json = json.substring(1);
            }
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.getString("status").equals("200")){
                    Gson gson = new Gson();
                    ServerPhoneBean serverPhoneBean = gson.fromJson(json, ServerPhoneBean.class);
                    // The number is shown and stored only when it is non-null and non-empty, so
                    // phoneNumber keeps its earlier value otherwise.
                    if (serverPhoneBean.getData().getWithdrawal_phone()!=null
                            && !serverPhoneBean.getData().getWithdrawal_phone().equals("")){
                        my_withdraw_servicetel.setText(serverPhoneBean.getData().getWithdrawal_phone());
                        phoneNumber = serverPhoneBean.getData().getWithdrawal_phone();
                    }
                } else if (jsonObject.getString("status").equals("400")){
                    Toast.makeText(MyWalletWithDraw.this, "获取客服电话失败,请稍后重试", Toast.LENGTH_SHORT).show();
                    if (phonedialog != null) {
                        phonedialog.tipsDialog.dismiss();
                    }
                } else if (jsonObject.getString("status").equals("network")){
                    Toast.makeText(MyWalletWithDraw.this, "网络没有连接，请检查网络", Toast.LENGTH_SHORT).show();
                    if (phonedialog != null) {
                        phonedialog.tipsDialog.dismiss();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (phonedialog != null) {
                    phonedialog.tipsDialog.dismiss();
                }
            }
        }
    }

    /**
     * 弹出支付密码输入框
     */
    private void showPayView(View view){
        View convertview = LayoutInflater.from(this).inflate(R.layout.paywidget, null);
        final PasswordView pwdView = (PasswordView) convertview.findViewById(R.id.pwd_view);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; the last argument makes the
        // popup focusable so the password view can take key input.
        popupWindow = new PopupWindow(convertview, -1, -2, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // A fully transparent background is set because PopupWindow needs a background drawable
        // for outside touches to close it on older platform versions.
        ColorDrawable dw = new ColorDrawable(0x00);
        popupWindow.setBackgroundDrawable(dw);
        // The popup is centred on the window that holds the given view, whether that is the submit
        // button or the layout passed by onStartWrite.
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        popupWindow.update();

        //设置密码完成事件
        pwdView.setOnFinishInput(new OnPasswordInputFinish() {

            @Override
            public void inputFinish() {
                // The password is stored before postInfomation runs, because that method reads it
                // from the field.
                paypassword = pwdView.getStrPassword();
                postInfomation();
            }
        });

        //取消按钮点击事件
        pwdView.getCancelImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });
        //忘记密码
        pwdView.getForgetTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the dialog's forgetPassWord action, but there is no wrong-password
                // dialog to close here.
                Intent intent = new Intent(MyWalletWithDraw.this, SettingWithDrawPassword.class);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });


    }

    /**
     * Reads all form values at the moment the password is finished, so these are the values that
     * were checked on submit unless the user edited them behind the popup.
     */
    private void postInfomation(){
        Log.i("postInfomation", "postInfomation: " + my_withdraw_et_money.getText().toString() + my_withdraw_et_zfb_name.getText().toString());
        Map<String, String> nameValue = new HashMap<>();
        // An empty uid is sent when none is stored in preferences.
        nameValue.put("uid", sharedPreferences.getString("uid", ""));
        nameValue.put("money", my_withdraw_et_money.getText().toString());
        nameValue.put("cash_password", paypassword);
        nameValue.put("cardholder", my_withdraw_et_name.getText().toString());
        nameValue.put("bank", my_withdraw_tv_klx.getText().toString());
        nameValue.put("open_bank", my_withdraw_et_khh.getText().toString());
        nameValue.put("card_num", my_withdraw_et_card_num.getText().toString());
        nameValue.put("phone", my_withdraw_et_phone.getText().toString());
        nameValue.put("alipay_account", my_withdraw_et_zfb_num.getText().toString());//支付宝账号
        nameValue.put("alipay_name", my_withdraw_et_zfb_name.getText().toString());//支付宝姓名

        // Code 0 routes the reply to getResult.
        Client.getInstance().getService(new MyThreadNew(this, handler,
                "wallet/encashment_application", nameValue, 0,1));
        // The progress indicator shown here is closed in getResult when the reply is handled.
        loadProgress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the entry added with addActivity in onCreate.
        MyApplication.getInstance().removeActivity(this);
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onBackPressed() {
        // Back asks for confirmation; only the dialog's back listener finishes the screen.
        new DeleteDialog(this, "温馨提示！", "提现还未完成，您确定要离开吗？", "确定", true, back);
    }

    public void getResult(String result) {
        Log.i("getResult", "getResult: " + result);
        // A null result does nothing; an empty string fails to parse and takes the catch branch.
        if (result != null) {
            String json = result;
            if (json.startsWith("\ufeff")) {
                json = json.substring(1);
            }
            try {
                JSONObject object = new JSONObject(json);
                // The progress indicator is closed once the reply parses, and also in the catch
                // below, so every parseable or unparseable reply clears it.
                loadDismiss();
                if (object.getString("status").equals("200")) {

                    popupWindow.dismiss();
                    JSONObject arr = object.getJSONObject("content");
                    // The new balance from the reply's content object is saved under "balance"
                    // before finishing, and RESULT_OK tells the caller the application succeeded.
                    sharedPreferences.edit().putString("balance", arr.get("balance").toString()).commit();
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    toast("申请提现成功");
                    finish();
                } else if (object.getString("status").equals("400")) {
                    popupWindow.dismiss();
                    String reason = object.getString("msg");
                    // Only the exact wrong-password message opens the dialog with forget and retry
                    // choices; any other 400 message is shown as a toast.
                    if (reason.equals("支付密码错误")){
                        forgetPsd = new DeleteDialog(MyWalletWithDraw.this, "密码错误!", "支付密码错误,请重试。", "忘记密码", "重试", forgetPassWord, onStartWrite);
                    } else {
                    toast(reason);
                    }
                } else if (object.getString("status").equals("network")) {
                    popupWindow.dismiss();
                    toast("网络加载慢，请检查网络");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                loadDismiss();
                popupWindow.dismiss();
                toast("提现失败，请稍后重试");
            }
        }
    }

    private void setPayMent(String result){//支付日期的回调
        if (!result.equals("")) {
            String json = result;
            if (json.startsWith("\ufeff")) {
                json = json.substring(1);
            }
            try {
                JSONObject jsonObject = new JSONObject(json);
                String status = jsonObject.getString("status");
                if (status.equals("200")) {
                    Gson gson = new Gson();
                    MyWalletPayment myWalletPayment = gson.fromJson(json, MyWalletPayment.class);
                    // The prefix "2、申请提现后将在" is nine characters long, so the span from 9 to 13
                    // colours the first four characters of the payment date blue.
                    SpannableString spannableString = new SpannableString("2、申请提现后将在"+myWalletPayment.getContent().getPayment_date()+"到账，节假日顺延");
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.bluecolor));
                    spannableString.setSpan(colorSpan,9,13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    my_withdraw_day.setText(spannableString);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Only changes the button's background and text colour. The button stays clickable, and the
     * real checks run in onClick.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // All eight values must be non-empty for the active style. Clearing any one, for example
        // the card number, switches back to the grey style.
        if (!my_withdraw_et_money.getText().toString().equals("")
                &&!my_withdraw_tv_klx.getText().toString().equals("")
                &&!my_withdraw_et_name.getText().toString().equals("")
                &&!my_withdraw_et_khh.getText().toString().equals("")
                &&!my_withdraw_et_card_num.getText().toString().equals("")
                &&!my_withdraw_et_phone.getText().toString().equals("")
                &&!my_withdraw_et_zfb_num.getText().toString().equals("")
                &&!my_withdraw_et_zfb_name.getText().toString().equals("")){
            my_withdraw_btn_commit.setBackgroundResource(R.drawable.bg_apply_back_true);
            my_withdraw_btn_commit.setTextColor(getResources().getColor(R.color.white));
        } else {
            my_withdraw_btn_commit.setBackgroundResource(R.drawable.bg_apply_back_false);
            my_withdraw_btn_commit.setTextColor(getResources().getColor(R.color.button_gray_text));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_withdraw_tv_klx:
                // Opens bank selection with no extras; the chosen bank_name comes back in
                // onActivityResult and is written into this field.
                jump(MyWalletWithDraw.this, SelectBankTypeActivity.class, new String[0], new Object[0], 0);
                break;
            case R.id.my_withdraw_tv_all_money:
                // Fills in the whole balance, or "0" for a "null" balance, then moves the cursor
                // to the end.
                if (balance.equals("null")){
                    my_withdraw_et_money.setText("0");
                } else {
                    my_withdraw_et_money.setText(balance);
                }
                my_withdraw_et_money.setSelection(my_withdraw_et_money.getText().toString().length());
                break;
            case R.id.my_withdraw_btn_commit:

                // The amount is trimmed before its checks, while the other fields are compared
                // untrimmed.
                String my_withdraw_et_moneys = my_withdraw_et_money.getText().toString().trim();
                // Checks run in this order and the first failure shows its message and returns, so
                // only one problem is reported per tap.
                if (my_withdraw_et_name.getText().toString().equals("")){
                    toast("请输入持卡人姓名");
                    return;
                }if (!JudgeNumber.checkName(my_withdraw_et_name.getText().toString())){
                    toast("姓名格式不正确，请重新输入");
                    return;
                }if (my_withdraw_tv_klx.getText().toString().equals("")){
                    toast("请选择卡类型");
                    return;
                }if (my_withdraw_et_khh.getText().toString().equals("")){
                    toast("请填写开户行名称");
                    return;
                }if (my_withdraw_et_card_num.getText().toString().equals("")){
                    toast("请输入银行卡号");
                    return;
                }if (my_withdraw_et_phone.getText().toString().equals("")){
                    toast("请输入银行预留手机号");
                    return;
                }if (my_withdraw_et_zfb_num.getText().toString().equals("")){
                    toast("请输入支付宝账号");
                    return;
                }if (!JudgeNumber.isMobileNO(my_withdraw_et_zfb_num.getText().toString())
                        && !JudgeNumber.checkEmail(my_withdraw_et_zfb_num.getText().toString())){
                    toast("请输入正确的支付宝账号");
                    return;
                }
                if(JudgeNumber.containsEmoji(my_withdraw_et_zfb_num.getText().toString())){
                    toast("请不要输入表情");
                    return;
                }
                if (my_withdraw_et_zfb_name.getText().toString().equals("")){
                    toast("请输入支付宝账号认证姓名");
                    return;
                }
                if(JudgeNumber.containsEmoji(my_withdraw_et_zfb_name.getText().toString())){
                    toast("请不要输入表情");
                    return;
                }
                if (my_withdraw_et_moneys.equals("")){
                    toast("请输入提现金额");
                    return;
                }
                else if (Double.parseDouble(my_withdraw_et_moneys)<0.01){
                    toast("请输入正确的提现金额");
                    return;

                }
                else if (Double.parseDouble(my_withdraw_et_moneys)>(balance.equals("null") ? 0 : Double.parseDouble(balance))){
                    toast("余额不足，请重新输入");
                    return;
                }else {
                    //隐藏当前界面input软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }
                    //弹出密码输入界面
                    showPayView(v);
                }
                break;

            case R.id.my_withdraw_servicetel:
                // The dialog's confirm action is callphone, which dials phoneNumber and then
                // closes this dialog.
                phonedialog = new DeleteDialog(MyWalletWithDraw.this, "确定拨打客服热线吗", callphone);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted; when data is returned, its bank_name extra replaces the
        // card type text, which also triggers the shared watcher.
        if (data != null) {
            String bank_name = data.getStringExtra("bank_name");
            my_withdraw_tv_klx.setText(bank_name);
        }
    }
}
