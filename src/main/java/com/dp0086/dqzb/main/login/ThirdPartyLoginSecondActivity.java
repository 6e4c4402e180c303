/*
 * Second step of third-party sign-in: the user confirms a phone number with an SMS code and, for
 * an unregistered number, may add an invitation code. Server replies and countdown ticks reach the
 * UI thread through one Handler keyed by what. Case 1 is parsed by judgeresult as a bind reply,
 * case 2 by getcode as an SMS send reply, and case 3 is a TimeThread tick that redraws the code
 * button. A 60-second countdown starts when the screen opens and again after each successful send.
 * The volatile destroyed flag, set in onDestroy, stops both countdown threads and tick handling.
 */
package com.dp0086.dqzb.main.login;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.util.eventbus.LoginStatus;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.Commond_Dialog;
import com.dp0086.dqzb.util.ToolUtils;
import com.orhanobut.hawk.Hawk;

import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 三方登录 验证手机号第二步
 */
public class ThirdPartyLoginSecondActivity extends CommentActivity implements
        TextWatcher {

    @Bind(R.id.rlt_TextOne)
    RelativeLayout rltTextOne;
    @Bind(R.id.bindPhoneS_One)
    TextView bindPhoneSOne;
    @Bind(R.id.rlt_TextTwo)
    RelativeLayout rltTextTwo;
    @Bind(R.id.bindPhoneS_Two)
    TextView bindPhoneSTwo;
    @Bind(R.id.bindPhoneS_EditCode)
    EditText bindPhoneSEditCode;
    @Bind(R.id.bindPhoneS_Getcaptcha)
    Button bindPhoneSGetcaptcha;
    @Bind(R.id.bindPhoneS_NoCode)
    TextView bindPhoneSNoCode;
    @Bind(R.id.register_invitecode)
    EditText registerInvitecode;
    @Bind(R.id.registersecond_register)
    Button registersecondRegister;
    @Bind(R.id.ll_invite_code)
    LinearLayout llInviteCode;
    private Handler handler;
    private SharedPreferences sharedPreferences;
    /**
     * mobile, isBind and platforName are read from the launching intent in initData. isBind picks
     * the layout variant, and platforName is sent as type in the bind request.
     */
    private String mobile;
    private String isBind;
    private String platforName;
    /**
     * Volatile because TimeThread reads it on a background thread while onDestroy writes it on the
     * UI thread.
     */
    private volatile boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bindphone_second);
        ButterKnife.bind(this);
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        // 通知主线程更新UI
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        judgeresult(msg.obj.toString());
                        break;
                    case 2:
                        getcode(msg.obj.toString());
                        break;
                    case 3:
                        // onDestroy clears queued messages, but a TimeThread already asleep past
                        // its loop check can still post one tick afterwards. This check keeps that
                        // tick off the destroyed views.
                        if (destroyed) {
                            break;
                        }
                        // arg1 is the seconds left. TimeThread sends 59 down to 0, so 0 means the
                        // countdown has ended and the button turns into a resend button.
                        if (msg.arg1 == 0) {
                            bindPhoneSGetcaptcha.setText("重新获取");
                            bindPhoneSGetcaptcha.setBackgroundResource(R.drawable.login_btn_bg);
                            bindPhoneSGetcaptcha.setTextColor(getResources().getColor(R.color.white));
                            // This plain listener replaces the debounced ButterKnife one, so from
                            // the first tick on, taps go here instead of to onClick. Resending
                            // issues the same send_msg request as onClick.
                            bindPhoneSGetcaptcha.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Client.getInstance()
                                            .getService(
                                                    new MyThreadNew(ThirdPartyLoginSecondActivity.this, handler,
                                                            "base/send_msg",
                                                            "mobile="
                                                                    + getIntent().getStringExtra(
                                                                    "mobile")
                                                                    + "&ciphertext="
                                                                    + ToolUtils.getParam(getIntent().getStringExtra("mobile")), 2, 0));
                                    // The new 60-second countdown starts from getcode once the
                                    // server accepts the send.
                                }
                            });
                        } else {
                            bindPhoneSGetcaptcha.setText("倒计时（" + msg.arg1 + "s)");
                            bindPhoneSGetcaptcha.setBackgroundResource(R.drawable.login_btn_unbg);
                            bindPhoneSGetcaptcha.setTextColor(getResources().getColor(R.color.button_gray_text));
                            // A do-nothing listener makes taps during the countdown have no
                            // effect; the gray style shows the button is locked.
                            bindPhoneSGetcaptcha.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                        }
                        break;
                }
            }
        };
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        // Removing queued ticks and replies keeps handleMessage from touching views after
        // destruction. Setting destroyed first also ends each TimeThread loop at its next check.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // The countdown starts on open, so the code button stays locked for 60 seconds before any
        // send from this screen.
        new Thread(new TimeThread()).start();
        bindPhoneSEditCode.addTextChangedListener(this);
        registerInvitecode.addTextChangedListener(this);

    }

    /**
     * 初始化数据
     */
    private void initData() {
        setTitle("验证手机号");
        mobile = getIntent().getStringExtra("mobile");
        isBind = getIntent().getStringExtra("isBind");
        platforName = getIntent().getStringExtra("platforName");
        // Only these two exact strings change visibility; any other value keeps the layout's
        // defaults. An unregistered number shows the invitation code row, and an unbound account
        // hides it.
        if (isBind.equals("手机号未注册")) {
            rltTextOne.setVisibility(View.VISIBLE);
            rltTextTwo.setVisibility(View.GONE);
            llInviteCode.setVisibility(View.VISIBLE);
        } else if (isBind.equals("账号未绑定")) {
            rltTextOne.setVisibility(View.GONE);
            rltTextTwo.setVisibility(View.VISIBLE);
            llInviteCode.setVisibility(View.GONE);

        }
        // Both texts get the number because only one of their rows is visible.
        bindPhoneSOne.setText(mobile);
        bindPhoneSTwo.setText(mobile);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both edit fields share this watcher, yet only the SMS code decides the register button's
        // look. This changes style only: clicks are still handled, and onClick repeats the empty
        // check.
        if (bindPhoneSEditCode.getText().toString().trim().equals("")) {
            registersecondRegister
                    .setBackgroundResource(R.drawable.login_btn_unbg);
            registersecondRegister.setTextColor(getResources().getColor(R.color.button_gray_text));

        } else {
            registersecondRegister
                    .setBackgroundResource(R.drawable.login_btn_bg);
            registersecondRegister.setTextColor(getResources().getColor(R.color.white));

        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @OnClick({R.id.bindPhoneS_Getcaptcha, R.id.bindPhoneS_NoCode,
            R.id.registersecond_register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bindPhoneS_Getcaptcha: // 获取验证码
                Client.getInstance()
                        .getService(
                                new MyThreadNew(ThirdPartyLoginSecondActivity.this, handler, "base/send_msg",
                                        "mobile="
                                                + getIntent().getStringExtra("mobile")
                                                + "&ciphertext="
                                                + ToolUtils.getParam(getIntent().getStringExtra("mobile")), 2, 0));
                break;
            case R.id.bindPhoneS_NoCode: // 收不到验证码

                new Commond_Dialog(ThirdPartyLoginSecondActivity.this, "收不到验证码",
                        "验证码发送至您填写的手机号。", true, getResources().getString(R.string.threeLog_one), getResources().getString(R.string.threeLog_two), getResources().getString(R.string.threeLog_three),
                        "", "", false);

                break;
            case R.id.registersecond_register: // 注册
                // An empty code is ignored silently. A code that is not exactly 6 characters after
                // trimming gets a toast, so 12345 is rejected.
                if (!bindPhoneSEditCode.getText().toString().trim().equals("")) {
                    if (bindPhoneSEditCode.getText().toString().trim()
                            .length() != 6) {
                        toast("请输入正确的验证码");
                    } else {
                        // open_id and user_name come from Hawk storage. invitationcode is sent
                        // even when its row is hidden, and the SMS code is sent untrimmed.
                        Map<String, String> params = new LinkedHashMap<String, String>();
                        params.put("mobile", mobile);// 用户手机号
                        params.put("type", platforName);
                        params.put("open_id", (String) Hawk.get("open_id"));
                        params.put("name", (String) Hawk.get("user_name"));
                        params.put("code", bindPhoneSEditCode.getText().toString());// 短信验证码
                        params.put("platform", "android");
                        params.put("invitationcode", "" + registerInvitecode.getText().toString());
                        Client.getInstance()
                                .getService(
                                        new MyThreadNew(ThirdPartyLoginSecondActivity.this, handler, "user/third_bind",
                                                params, 1, 1));
                        // The progress indicator stays up until judgeresult dismisses it, or until
                        // the activity finishes on success.
                        loadProgress();
                    }
                }
                break;
        }
    }

    /**
     * 登录解析
     */
    public void judgeresult(String result) {
        // An empty reply returns without dismissing the progress indicator.
        if (!result.equals("")) {
            String qqresult;
            // A leading byte-order mark U+FEFF is stripped because JSONObject would not parse a
            // reply that starts with it.
            if (result.startsWith("\ufeff")) {
                qqresult = result.substring(1);
            } else {
                qqresult = result;
            }
            try {
                JSONObject jsonObject = new JSONObject(qqresult);
                // Status 200 logs in, 400 shows the server's msg, and network shows a slow-network
                // toast. Any other status does nothing and leaves the progress indicator up.
                if (jsonObject.getString("status").equals("200")) {
                    // The login screen and the first third-party step are closed through their
                    // static references, so neither stays behind this one.
                    LoginActivity.loginactivity.finish();
                    ThirdPartyLoginFirstActivity.thirdLoginactivity.finish();
                    JSONObject object = jsonObject
                            .getJSONObject("content");
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // saveInfo writes the user data from content into the editor. commit stores it
                    // synchronously, before the LoginStatus event is posted.
                    LoginActivity.saveInfo(editor, object);
                    editor.commit();
                    toast("登录成功");
                    finish();
                    EventBus.getDefault().post(new LoginStatus("action_login"));
                } else if (jsonObject.getString("status").equals("400")) {

                    toast(jsonObject.getString("msg"));
                    loadDismiss();
                } else if (jsonObject.getString("status").equals("network")) {

                    toast("网络加载慢，请检查网络");
                    loadDismiss();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                toast("网络加载慢，请检查网络");
                loadDismiss();
            }
        }
    }

    /**
     * 获取短信解析
     */
    public void getcode(String result) {
        // Strips the byte-order mark the same way as judgeresult. A successful send starts a fresh
        // 60-second countdown, a failed one only shows a toast, and an unparsable reply is only
        // logged.
        if (!result.equals("")) {
            String qqresult;
            if (result.startsWith("\ufeff")) {
                qqresult = result.substring(1);
            } else {
                qqresult = result;
            }
            try {
                JSONObject jsonObject = new JSONObject(qqresult);

                if (jsonObject.getString("status").equals("200")) {
                    toast("发送验证码成功");
                    new Thread(new TimeThread()).start();

                } else {
                    Toast.makeText(ThirdPartyLoginSecondActivity.this,
                            "获取验证码失败", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // 线程
    public class TimeThread implements Runnable {
        @Override
        public void run() {
            // i is decremented before the sleep, so the message after each second carries 59, 58,
            // … 0. That gives sixty ticks over about 60 seconds, and 0 ends the loop.
            int i = 60;
            while (i > 0 && !destroyed) {
                i--;
                // Any exception, including an interrupt during sleep, is swallowed, and the loop
                // moves on to the next second.
                try {
                    Thread.sleep(1000);
                    Message message = new Message();
                    message.what = 3;
                    message.arg1 = i;
                    handler.sendMessage(message);
                } catch (Exception e) {
                }
            }
        }
    }
}
