/*
 * Lets the user withdraw part of a bonus balance: it shows the balance from the launching intent,
 * prefills the largest whole hundred, checks the amount and asks for a payment password before
 * submitting. onCreate fetches the service phone, whose reply reaches the Handler as case 1;
 * getServiceNum stores the number, then initView wires the watchers and fills the screen. The
 * button leads through onClick and showPayView to postInfomation, whose reply returns as case 0 to
 * getSaveResult. popupWindow and the dialog fields are shared by these callbacks and the listener
 * fields.
 */
package com.dp0086.dqzb.my.comrade.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.bean.ServerPhoneBean;
import com.dp0086.dqzb.issue.util.Tools;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.setting.activity.SettingWithDrawPassword;
import com.dp0086.dqzb.my.util.OnPasswordInputFinish;
import com.dp0086.dqzb.my.util.PasswordView;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.Commond_Dialog;
import com.dp0086.dqzb.util.DeleteDialog;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ComradeWithDrawActivity extends CommentActivity implements TextWatcher{
    @Bind(R.id.tv_all_money)
    TextView tvAllMoney;
    @Bind(R.id.et_withdraw_money)
    EditText etWithdrawMoney;
    @Bind(R.id.tv_alipay)
    TextView tvAlipay;
    @Bind(R.id.et_account)
    EditText etAccount;
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.btn_withdraw)
    Button btnWithdraw;
    @Bind(R.id.tv_service_number)
    TextView tvServiceNumber;
    @Bind(R.id.ll_withdraw)
    LinearLayout llWithdraw;
    @Bind(R.id.comrade_with_txt)
    TextView comradeWithTxt;
    /**
     * App-wide preferences, read for "uid" when posting and for "cash_password", where "0" means
     * no payment password has been set.
     */
    private SharedPreferences sharedPreferences;
    private Handler handler;
    /**
     * Balance text from the "sdbonus" intent extra, set in initView; onClick compares the
     * requested amount against it.
     */
    private String sdbonus;
    /**
     * Stays empty unless the service-phone reply supplies a number; initView appends it to the
     * help line.
     */
    private String phoneNum = "";
    private DeleteDialog forgetPsd;
    /**
     * Replaced on every showPayView call; getSaveResult and the dialog listeners dismiss whichever
     * window is current, so they rely on showPayView having run first.
     */
    private PopupWindow popupWindow;
    /**
     * Set when PasswordView reports a finished entry, then sent as cash_password.
     */
    private String paypassword = "";
    private DeleteDialog phonedialog;
    //拨打客服电话
    private View.OnClickListener callphone = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            Tools.testCall(ComradeWithDrawActivity.this, phoneNum);
            // phonedialog is created by the clickable span in initView, so this listener runs only
            // after that dialog exists.
            phonedialog.tipsDialog.dismiss();
        }
    };
    private Commond_Dialog commondDialog;
    private DeleteDialog hintDialog3;
    //去设置密码
    private View.OnClickListener setPassword = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            Intent intent = new Intent(ComradeWithDrawActivity.this, SettingWithDrawPassword.class);
            startActivity(intent);
            hintDialog3.tipsDialog.dismiss();
        }
    };
    //点击忘记密码
    private View.OnClickListener forgetPassWord = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            Intent intent = new Intent(ComradeWithDrawActivity.this, SettingWithDrawPassword.class);
            startActivity(intent);
            popupWindow.dismiss();
            forgetPsd.tipsDialog.dismiss();
        }
    };
    //重试
    private View.OnClickListener onStartWrite = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            // Dismisses the current popup and inflates a fresh one, so the retry starts with an
            // empty password entry.
            popupWindow.dismiss();
            showPayView(llWithdraw);
            forgetPsd.tipsDialog.dismiss();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comrade_with_draw);
        ButterKnife.bind(this);
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        // Created on the UI thread, so the reply handlers below run there and may touch views.
        handler = new Handler() {
            @SuppressWarnings("deprecation")
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0://提现信息
                        getSaveResult(msg.obj.toString());
                        break;
                    case 1://客服电话
                        // After onDestroy, ButterKnife.unbind has nulled the views, so a late
                        // phone reply is dropped instead of filling a torn-down screen.
                        if (tvAllMoney == null) {
                            break;
                        }
                        getServiceNum(msg.obj.toString());
                        break;
                }
            }
        };
        setTitle("提现");
        //客服电话

        Client.getInstance().getService(new MyThreadNew(ComradeWithDrawActivity.this, handler, "base/get_service_phone", "", 1, 0));


    }

    // 获取客服电话返回结果
    private void getServiceNum(String result) {
        // The rest of the screen is set up in initView, which runs once the reply has been
        // handled, whatever its status. A non-empty withdrawal_phone with status 200 fills
        // phoneNum first.
        if (!result.equals("")) {
            String s = "";
            // JSONObject rejects text that begins with a byte-order mark, so it is stripped first.
            if (result.startsWith("\ufeff")) {
                s = result.substring(1);
            } else {
                s = result;
            }
            JSONObject obj;
            try {
                obj = new JSONObject(s);
                if (obj.getString("status").equals("200")) {
                    Gson gson = new Gson();
                    // Gson parses the same stripped text again into the typed bean to read
                    // data.withdrawal_phone.
                    ServerPhoneBean serverPhoneBean = gson.fromJson(s, ServerPhoneBean.class);
                    if (serverPhoneBean.getData().getWithdrawal_phone() != null && !serverPhoneBean.getData().getWithdrawal_phone().equals("")) {
                        phoneNum = serverPhoneBean.getData().getWithdrawal_phone();
                    }
                } else if (obj.getString("status").equals("400")) {
                    Toast.makeText(ComradeWithDrawActivity.this, "获取客服电话失败,请稍后重试", 0).show();
                } else if (obj.getString("status").equals("network")) {
                    Toast.makeText(ComradeWithDrawActivity.this, "网络没有连接，请检查网络", 0).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        initView();

    }

    private void initView() {
        SpannableString spannableString = new SpannableString("1、提现操作提交后将在10天内到账");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.bluecolor));
        // Indexes 11 to 15 cover "10天内" in the sentence above, colouring the delivery period.
        spannableString.setSpan(foregroundColorSpan, 11, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        comradeWithTxt.setText(spannableString);
        // All three inputs share this activity as watcher, so every edit re-runs canCommit through
        // afterTextChanged.
        etWithdrawMoney.addTextChangedListener(this);
        etAccount.addTextChangedListener(this);
        etName.addTextChangedListener(this);
        llWithdraw.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Giving focus to the container pulls it away from the edit fields when the user
                // touches empty space; returning false lets the touch carry on to normal handling.
                llWithdraw.setFocusable(true);
                llWithdraw.setFocusableInTouchMode(true);
                llWithdraw.requestFocus();
                return false;
            }
        });
        SpannableString spann = new SpannableString("3、如提现遇到问题，请咨询客服" + phoneNum);
        // The prefix is 15 characters long, so the clickable span covers exactly phoneNum; when
        // phoneNum is empty, start equals end and there is no link text.
        int start = 15;
        int end = spann.length();
        spann.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#1da1f2"));
                ds.setUnderlineText(false);
                ds.bgColor = Color.parseColor("#F8F8F8");
            }

            @Override
            public void onClick(View arg0) {
                // Stored in the field so callphone can dismiss this dialog after dialling.
                phonedialog = new DeleteDialog(ComradeWithDrawActivity.this, "确定拨打客服热线吗", callphone);
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvServiceNumber.setText(spann);
        // LinkMovementMethod is what makes the ClickableSpan respond to taps.
        tvServiceNumber.setMovementMethod(LinkMovementMethod.getInstance());
        sdbonus = getIntent().getStringExtra("sdbonus");
        tvAllMoney.setText(sdbonus);

        // Example: a balance of "350.8" gives 350 from getMoney, then 350 - 50 = 300 is prefilled;
        // anything under 100 prefills 0.
        int money = getMoney(sdbonus);
        if (money < 100) {
            etWithdrawMoney.setText("0");
        } else {
            money = money - money % 100;
            etWithdrawMoney.setText(String.valueOf(money));
        }


    }

    private int getMoney(String sdbonus) {
        // 奖金余额-----
        int dayRich = 0;
        try {
            // Float.valueOf throws on null or non-numeric text, and both cases are caught, leaving
            // 0; the cast truncates toward zero, so "99.9" yields 99.
            float prize = Float.valueOf(sdbonus);
            dayRich = (int) prize;
        } catch (Exception e) {
        }
        return dayRich;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }


    @OnClick({R.id.btn_withdraw})
    public void onClick(View view) {
        String wdMoney = "";
        // 提现余额
        String aliAccount = "";
        // 账号
        String aliName = "";
        switch (view.getId()) {
            case R.id.btn_withdraw:

                wdMoney = etWithdrawMoney.getText().toString();
                aliAccount = etAccount.getText().toString();
                aliName = etName.getText().toString();

                // If any field is empty the click does nothing, because canCommit only greys the
                // button. Otherwise the checks run in order, each returning on failure: the amount
                // must be positive, not above the balance, and a multiple of 100, and a payment
                // password must be set. Only then does the password popup open.
                if (!TextUtils.isEmpty(wdMoney) && !TextUtils.isEmpty(aliAccount) && !TextUtils.isEmpty(aliName)) {
                    int money = Integer.valueOf(wdMoney);
                    if (money <= 0) {
                        toast("请输入正确的提现金额");
                        return;
                    }
                    // The comparison is done as floats, so a balance of "350.5" allows 300 but
                    // rejects 400.
                    if (sdbonus != null && Float.valueOf(sdbonus) < money) {
                        commondDialog = new Commond_Dialog(this, false, "", "提现金额不得大于奖金余额");
                        return;
                    }
                    // Example: 250 leaves a remainder of 50 and is rejected; 300 passes.
                    if (money % 100 != 0) {
                        commondDialog = new Commond_Dialog(this, true, "提现金额必须为整百的倍数", "请重新输入");
                        return;
                    }
                    // Only the stored value "0" blocks here; a missing key yields "" and continues
                    // to the password popup.
                    String isPassword = sharedPreferences.getString("cash_password", "");
                    // 资金密码
                    if (isPassword.equals("0")) {
                        hintDialog3 = new DeleteDialog(this, "温馨提示！", "您还未设置支付密码", "去设置", true, setPassword);
                        return;
                    }

                    // The clicked button serves as the anchor for centring the popup.
                    showPayView(view);

                }

                break;

        }


    }

    /**
     * Changes only the button's look, giving a filled background and white text when all three
     * fields have text and grey otherwise; it never enables or disables the button.
     */
    private void canCommit() {
        String withdrawMoney = etWithdrawMoney.getText().toString();
        String account = etAccount.getText().toString();
        String name = etName.getText().toString();
        if (!TextUtils.isEmpty(withdrawMoney) && !TextUtils.isEmpty(account) && !TextUtils.isEmpty(name)) {
            btnWithdraw.setBackgroundResource(R.drawable.login_btn_bg);
            btnWithdraw.setTextColor(Color.WHITE);
        } else {
            btnWithdraw.setBackgroundResource(R.drawable.login_btn_unbg);
            btnWithdraw.setTextColor(Color.parseColor("#cccccc"));
        }
    }

    // 获取提交信息请求
    private void getSaveResult(String result) {
        if (result != null) {
            String s = "";
            if (result.startsWith("\ufeff")) {
                s = result.substring(1);
            } else {
                s = result;
            }
            JSONObject obj;
            try {
                obj = new JSONObject(s);
                // On status 200 the popup and progress indicator close, result code 2 goes back to
                // the launching activity, and the screen finishes.
                if (obj.getString("status").equals("200")) {

                    popupWindow.dismiss();
                    setResult(2);
                    loadDismiss();
                    finish();
                } else if (obj.getString("status").equals("400")) {

                    popupWindow.dismiss();
                    String retempcont = obj.getString("msg");
                    // Only this exact server message opens the two-button dialog offering a
                    // password reset or a fresh entry; any other 400 message is shown as a toast.
                    if (retempcont.equals("支付密码错误")) {
                        forgetPsd = new DeleteDialog(this, "密码错误!", "支付密码错误,请重试。", "忘记密码", "重试", forgetPassWord, onStartWrite);
                    } else {
                        toast(retempcont);
                    }
                    loadDismiss();
                } else if (obj.getString("status").equals("network")) {

                    popupWindow.dismiss();
                    toast("网络加载慢，请检查网络");
                    loadDismiss();
                }


            } catch (JSONException e) {
                e.printStackTrace();
                popupWindow.dismiss();
                toast("网络加载慢，请检查网络");
                loadDismiss();
            }
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Fires for any of the three watched fields, keeping the button's look in step with their
        // contents.
        canCommit();

    }

    /* 密码部分 */

    private void showPayView(View view) {
        View payview = LayoutInflater.from(this).inflate(R.layout.paywidget, null);
        final PasswordView pwdView = (PasswordView) payview.findViewById(R.id.pwd_view);
        // The final true makes the window focusable so the password view can take input.
        popupWindow = new PopupWindow(payview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        //透明背景
        ColorDrawable dw = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        popupWindow.update();
        //设置监听器
        pwdView.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                // Runs when PasswordView reports the entry complete; the password is stored and
                // submitted at once, with no separate confirm step.
                paypassword = pwdView.getStrPassword();
                postInfomation();


            }
        });
        pwdView.getCancelImageView().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        pwdView.getForgetTextView().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(ComradeWithDrawActivity.this, SettingWithDrawPassword.class);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });


    }

    // 提交信息
    private void postInfomation() {
        try {
            // The fields are read again at submit time, so whatever they hold when the password is
            // finished is what gets sent.
            String wdMoney = etWithdrawMoney.getText().toString();
            String aliAccount = etAccount.getText().toString();
            String aliName = etName.getText().toString();
            // LinkedHashMap keeps the parameters in insertion order.
            Map<String, String> params = new LinkedHashMap<String, String>();
            // An empty uid is sent when none is stored.
            params.put("uid", sharedPreferences.getString("uid", ""));
            params.put("money", wdMoney);
            params.put("alipay", aliAccount);
            params.put("name", aliName);
            params.put("cash_password", paypassword);
            // The server reply comes back through handler and is handled by getSaveResult.
            Client.getInstance().getService(new MyThreadNew(ComradeWithDrawActivity.this, handler, "bonus/save_Withdrawals", params, 0, 1));
            // Shown after the request is queued. Only getSaveResult dismisses it.
            loadProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
