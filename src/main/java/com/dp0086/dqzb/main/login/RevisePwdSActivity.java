/*
 * Drives a password-recovery form where the user enters a phone number, requests an SMS code, then
 * submits the code with a new password typed twice. Every server reply and every countdown tick
 * arrives through one Handler created in onCreate and switched on msg.what. Asking for a code
 * first queues user/check_phone. Only a status 400 reply to that queues base/send_msg and starts a
 * 60-second TimeThread countdown, during which the code button's click does nothing. All four
 * fields share this activity as their TextWatcher, so any edit restyles both buttons and the
 * delete icons, and the volatile destroyed flag set in onDestroy ends the countdown loop.
 */
package com.dp0086.dqzb.main.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyApplication;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.JudgeNumber;
import com.dp0086.dqzb.util.ToolUtils;
import com.dp0086.dqzb.util.togglebutton.ToggleButton;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing TextWatcher lets one instance watch all four fields; its callbacks do not say which
 * field changed, so each callback rechecks every field it cares about.
 */
public class RevisePwdSActivity extends CommentActivity implements TextWatcher {

    private LinearLayout ll_revise;
    private EditText revise_pwds_captcha, revise_pwds_password, revise_pwds_passwordagain, revise_pwds_phone;
    private Button revise_pwds_getcaptcha, revise_pwds_register;
    private ImageView revise_pwds_delete, revise_pwds_password_see_delete, revise_pwds_passwordagain_delete;
    private Handler handler;
    private ToggleButton revise_pwds_password_see, revise_pwds_passwordagain_see;
    private Boolean isHidden = true;
    /**
     * Written on the UI thread in onDestroy and read by the countdown thread; volatile makes that
     * write visible to the loop, which then exits at its next check.
     */
    private volatile boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_revise_passwordsecond1);
        setTitle("找回密码");
        MyApplication.getInstance().addActivity(this);
        // The Handler is built on the main thread, so handleMessage runs there and may touch views
        // even when the message comes from a worker thread.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The case numbers line up with the first int argument of each MyThreadNew call
                // below: 0 for check_phone, 1 for retrieve_password, 2 for send_msg; 3 is posted
                // only by TimeThread.
                switch (msg.what) {
                    case 0:
                        isRegister(msg.obj.toString());
                        break;
                    case 1:
                        judgeresult(msg.obj.toString());
                        break;
                    case 2:
                        getcode(msg.obj.toString());
                        break;
                    case 3:
                        // TimeThread posts arg1 values from 59 down to 0, so the first tick, one
                        // second after the start, shows 59s, and the final tick with 0 restores
                        // the button.
                        if (msg.arg1 == 0) {
                            revise_pwds_getcaptcha.setText("重新获取");
                            revise_pwds_getcaptcha.setBackgroundResource(R.drawable.login_btn_bg);
                            // This re-armed listener accepts any number whose trimmed length is
                            // 11, while the first listener in initlistener uses
                            // JudgeNumber.isMobileNO; an empty field does nothing in either.
                            revise_pwds_getcaptcha.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (!revise_pwds_phone.getText().toString().equals("")) {
                                        if (revise_pwds_phone.getText().toString().trim().length() != 11) {
                                            Toast.makeText(RevisePwdSActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                                        } else {
                                            // the countdown is started in isRegister once the number is confirmed
                                            Client.getInstance().getService(new MyThreadNew(RevisePwdSActivity.this, handler, "user/check_phone", "mobile=" + revise_pwds_phone.getText().toString(), 0, 0));
                                        }
                                    }
                                }
                            });
                        } else {
                            revise_pwds_getcaptcha.setText("倒计时（" + msg.arg1 + "s）");
                            revise_pwds_getcaptcha.setBackgroundResource(R.drawable.login_btn_unbg);
                            // Swapping in an empty listener on every tick means taps during the
                            // countdown queue no request; the arg1 == 0 branch installs a working
                            // listener again.
                            revise_pwds_getcaptcha.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            });
                        }

                        break;
                }
            }

            ;
        };
        // initview must run first, because initdate and initlistener use the views it looks up.
        initview();
        initdate();
        initlistener();
    }

    public void initview() {
        ll_revise = (LinearLayout) findViewById(R.id.ll_revise);
        revise_pwds_delete = (ImageView) findViewById(R.id.revise_pwds_delete);
        revise_pwds_password_see_delete = (ImageView) findViewById(R.id.revise_pwds_password_see_delete);
        revise_pwds_passwordagain_delete = (ImageView) findViewById(R.id.revise_pwds_passwordagain_delete);
        revise_pwds_captcha = (EditText) findViewById(R.id.revise_pwds_captcha);
        revise_pwds_password = (EditText) findViewById(R.id.revise_pwds_password);
        revise_pwds_passwordagain = (EditText) findViewById(R.id.revise_pwds_passwordagain);
        revise_pwds_getcaptcha = (Button) findViewById(R.id.revise_pwds_getcaptcha);
        revise_pwds_phone = (EditText) findViewById(R.id.revise_pwds_phone);
        revise_pwds_register = (Button) findViewById(R.id.revise_pwds_register);
        revise_pwds_password_see = (ToggleButton) findViewById(R.id.revise_pwds_password_see);
        revise_pwds_passwordagain_see = (ToggleButton) findViewById(R.id.revise_pwds_passwordagain_see);
        revise_pwds_captcha.addTextChangedListener(this);
        revise_pwds_password.addTextChangedListener(this);
        revise_pwds_passwordagain.addTextChangedListener(this);
        revise_pwds_phone.addTextChangedListener(this);
        // Moving focus onto the background layout on any touch makes the focused field lose focus,
        // which fires the blur validators below; returning false leaves the touch unconsumed.
        ll_revise.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ll_revise.setFocusable(true);
                ll_revise.setFocusableInTouchMode(true);
                ll_revise.requestFocus();
                return false;
            }
        });
        revise_pwds_phone.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Validation runs only when focus leaves the field and only if it holds text, so
                // an empty field never produces a toast.
                if (!hasFocus) {
                    ToolUtils.closeInputMethod(RevisePwdSActivity.this, revise_pwds_phone);
                    if (!revise_pwds_phone.getText().toString().equals("")) {
                        if (!JudgeNumber.isMobileNO(revise_pwds_phone.getText().toString().trim())) {
                            toast("请输入正确的手机号码");
                        }
                    }
                }
            }
        });
        revise_pwds_password.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    ToolUtils.closeInputMethod(RevisePwdSActivity.this, revise_pwds_password);
                    if (!revise_pwds_password.getText().toString().equals("")) {
                        // Accepted lengths are 6 to 20 inclusive: 5 characters shows the toast, 6
                        // and 20 pass, 21 fails; the text is not trimmed here.
                        if (revise_pwds_password.getText().toString().length() < 6 || revise_pwds_password.getText().toString().length() > 20) {
                            toast("请输入6-20位密码");
                        }
                    }
                }
            }
        });
        revise_pwds_passwordagain.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    ToolUtils.closeInputMethod(RevisePwdSActivity.this, revise_pwds_passwordagain);
                    if (!revise_pwds_passwordagain.getText().toString().equals("")) {
                        // Compares against the first password's text at the moment the confirm
                        // field loses focus; editing the first field later does not rerun this
                        // check.
                        if (!revise_pwds_password.getText().toString().equals(revise_pwds_passwordagain.getText().toString())) {
                            toast("新密码和确认密码不一致");
                        }
                    }
                }
            }
        });
    }

    public void initdate() {
        // onTextChanged compares the button label with this exact text to decide whether the code
        // button may turn active; after a countdown the label reads "重新获取" instead.
        revise_pwds_getcaptcha.setText("获取验证码");
    }

    public void initlistener() {
        revise_pwds_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                revise_pwds_phone.setText("");
            }
        });
        revise_pwds_password_see_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                revise_pwds_password.setText("");
            }
        });
        revise_pwds_passwordagain_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                revise_pwds_passwordagain.setText("");
            }
        });
        // This listener only queues the phone check; the SMS send and the countdown both wait for
        // the reply handled in isRegister.
        revise_pwds_getcaptcha.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!revise_pwds_phone.getText().toString().equals("")) {
                    if (!JudgeNumber.isMobileNO(revise_pwds_phone.getText().toString().trim())) {
                        toast("请输入正确的手机号码");
                    } else {
                        Client.getInstance().getService(new MyThreadNew(RevisePwdSActivity.this, handler, "user/check_phone", "mobile=" + revise_pwds_phone.getText().toString(), 0, 0));
                    }
                }
            }
        });
        revise_pwds_register.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // If any field is empty the tap does nothing, matching the gray style
                // onTextChanged gives the button in that state.
                if (revise_pwds_phone.getText().toString().trim().equals("") || revise_pwds_captcha.getText().toString().equals("")
                        ||
                        revise_pwds_password.getText().toString().equals("") || revise_pwds_passwordagain.getText().toString().equals("")) {

                } else {
                    // Checks run in order: code length, then password length, then match, and the
                    // first failing one shows its toast; the code length uses trimmed text, but
                    // the untrimmed text is what gets sent, so " 123456" passes and is sent with
                    // its space.
                    if (revise_pwds_captcha.getText().toString().trim().length() != 6) {
                        toast("请输入正确的验证码");
                    } else {
                        if (revise_pwds_password.getText().toString().length() < 6 || revise_pwds_password.getText().toString().length() > 20) {
                            toast("请输入6-20位密码");
                        } else {
                            if (!revise_pwds_password.getText().toString().equals(revise_pwds_passwordagain.getText().toString())) {
                                toast("新密码和确认密码不一致");
                            } else {
                                try {
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("code", revise_pwds_captcha.getText().toString());
                                    params.put("mobile", revise_pwds_phone.getText().toString());
                                    params.put("password", revise_pwds_password.getText().toString());
                                    // The progress indicator appears after the request is queued;
                                    // judgeresult dismisses it whatever the reply.
                                    Client.getInstance().getService(new MyThreadNew(RevisePwdSActivity.this, handler, "user/retrieve_password", params, 1, 1));
                                    loadProgress();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        });
        // When on, the password shows as plain text; moving the selection to the end afterward
        // keeps the cursor after the last character once the transformation changes.
        revise_pwds_password_see.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            public void onToggle(boolean on) {
                if (on) {
                    revise_pwds_password.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                } else {
                    revise_pwds_password.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                }
                isHidden = !isHidden;
                revise_pwds_password.postInvalidate();
                CharSequence charSequence = revise_pwds_password.getText();
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
            }
        });
        // Same handling as the first toggle, applied to the confirm field.
        revise_pwds_passwordagain_see.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            public void onToggle(boolean on) {
                if (on) {
                    revise_pwds_passwordagain.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                } else {
                    revise_pwds_passwordagain.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                }
                isHidden = !isHidden;
                revise_pwds_passwordagain.postInvalidate();
                CharSequence charSequence = revise_pwds_passwordagain.getText();
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
            }
        });
    }

    /**
     * Handles the retrieve_password reply: status "200" shows success and closes the screen, "400"
     * shows the server's msg, "network" shows a slow-network toast, and any other status shows
     * nothing.
     */
    public void judgeresult(String content) {
        if (!content.equals("")) {
            // A leading U+FEFF byte-order mark would make JSONObject fail to parse, so it is
            // removed first.
            if (content.startsWith("\uFEFF")) {
                content = content.substring(1);
            }
            try {
                // Dismissing before parsing means the indicator still goes away when the JSON is
                // malformed and the catch below only logs.
                loadDismiss();
                JSONObject js = new JSONObject(content);
                if (js.getString("status").equals("200")) {
                    showToast(RevisePwdSActivity.this, "找回密码成功！", R.drawable.success_register);
                    finish();
                } else if (js.getString("status").equals("400")) {
                    toast(js.getString("msg"));
                } else if (js.getString("status").equals("network")) {
                    toast("网络加载慢，请检查网络");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            loadDismiss();
        }
    }

    /**
     * Handles the base/send_msg reply with the same BOM stripping and status switch; no progress
     * indicator is involved, and an empty reply is ignored.
     */
    public void getcode(String content) {
        if (!content.equals("")) {
            if (content.startsWith("\uFEFF")) {
                content = content.substring(1);
            }
            try {
                JSONObject js = new JSONObject(content);
                if (js.getString("status").equals("200")) {
                    toast("发送验证码成功");
                } else if (js.getString("status").equals("400")) {
                    toast("获取验证码失败");
                } else if (js.getString("status").equals("network")) {
                    toast("网络加载慢，请检查网络");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the check_phone reply: "200" is reported as an unregistered number, while "400"
     * queues the SMS send and starts the countdown.
     */
    public void isRegister(String content) {
        if (!content.equals("")) {
            if (content.startsWith("\uFEFF")) {
                content = content.substring(1);
            }
            try {
                JSONObject js = new JSONObject(content);
                if (js.getString("status").equals("200")) {
                    toast("手机号码未注册，请重新输入");
                } else if (js.getString("status").equals("400")) {
                    // The ciphertext parameter is ToolUtils.getParam applied to the same phone
                    // text; the countdown starts as soon as the request is queued, before its
                    // reply is known.
                    Client.getInstance().getService(new MyThreadNew(RevisePwdSActivity.this, handler, "base/send_msg", "mobile=" + revise_pwds_phone.getText().toString() + "&" + "ciphertext=" + ToolUtils.getParam(revise_pwds_phone.getText().toString()), 2, 0));
                    new Thread(new TimeThread()).start();
                } else if (js.getString("status").equals("network")) {
                    toast("网络加载慢，请检查网络");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Counts down in one-second steps, posting what = 3 with the remaining seconds in arg1: 60
     * messages (59 through 0) over about 60 seconds unless destroyed is set first.
     */
    public class TimeThread implements Runnable {
        @Override
        public void run() {
            int i = 60;
            while (i > 0 && !destroyed) {
                // Decrementing before sleeping is what makes the first posted value 59 and the
                // last 0.
                i--;
                try {
                    // If sleep throws, the catch swallows it and that step's message is never
                    // sent, though i has already been decremented.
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

    @Override
    protected void onResume() {
        super.onResume();
        // Each page start and resume here pairs with the page end and pause in onPause.
        MobclickAgent.onPageStart("RevisePwdSActivity"); //统计页面
        MobclickAgent.onResume(this); //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RevisePwdSActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the flag stops TimeThread at its next loop check, and removing queued messages
        // keeps already-posted ticks and replies from reaching views after destruction.
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        MyApplication.getInstance().removeActivity(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The submit button looks active only when all four fields are non-empty; this check is
        // untrimmed, so a phone field of spaces counts as filled here but as empty in the submit
        // click.
        if (revise_pwds_captcha.getText().toString().equals("") || revise_pwds_password.getText().toString().equals("")
                || revise_pwds_passwordagain.getText().toString().equals("") || revise_pwds_phone.getText().toString().equals("")) {
            revise_pwds_register.setBackgroundResource(R.drawable.login_btn_unbg);
            revise_pwds_register.setTextColor(getResources().getColor(R.color.button_gray_text));
        } else {
            revise_pwds_register.setBackgroundResource(R.drawable.login_btn_bg);
            revise_pwds_register.setTextColor(getResources().getColor(R.color.white));
        }
        // An empty phone field always grays the code button, but it turns active again only while
        // the label still equals its initial text, so this never overrides the countdown style.
        if (revise_pwds_phone.getText().toString().equals("")) {
            revise_pwds_getcaptcha.setBackgroundResource(R.drawable.login_btn_unbg);
            revise_pwds_getcaptcha.setTextColor(getResources().getColor(R.color.button_gray_text));
        } else {
            if (revise_pwds_getcaptcha.getText().toString().equals("获取验证码")) {
                revise_pwds_getcaptcha.setBackgroundResource(R.drawable.login_btn_bg);
                revise_pwds_getcaptcha.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit in any watched field; the captcha field has no delete icon and is
        // not included.
        ToolUtils.isShowDelete(revise_pwds_phone, revise_pwds_delete);
        ToolUtils.isShowDelete(revise_pwds_password, revise_pwds_password_see_delete);
        ToolUtils.isShowDelete(revise_pwds_passwordagain, revise_pwds_passwordagain_delete);
    }

}
