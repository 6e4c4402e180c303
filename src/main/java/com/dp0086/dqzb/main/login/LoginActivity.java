/*
 * Runs the login screen: a phone-and-password sign-in that first asks the server whether the
 * number exists and only then submits the credentials, plus third-party sign-in through ShareSDK
 * for Wechat, QQ and SinaWeibo. Each server request here is wrapped in a MyThreadNew passed to
 * Client, and its reply reaches the handler built in onCreate as a Message whose what value picks
 * the parser: 1 for the password login, 2 for the number check, 3 for the interest type list and 4
 * for the third-party login. After a successful login the profile goes to SharedPreferences and
 * Hawk through saveInfo, Baidu push is started, a LoginStatus event is posted and the screen
 * finishes. Text watchers and focus listeners keep the login button style, the clear icons and the
 * phone-number warning in step with the two fields.
 */
package com.dp0086.dqzb.main.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.baidu.android.pushservice.PushManager;
import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyApplication;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.model.InterestingInfo;
import com.dp0086.dqzb.my.util.eventbus.LoginStatus;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.JudgeNumber;
import com.dp0086.dqzb.util.ToolUtils;
import com.dp0086.dqzb.util.togglebutton.ToggleButton;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself is the TextWatcher registered on both input fields in initview, so its three
 * callbacks run for edits in either field and must re-read both fields rather than trust the
 * CharSequence they receive.
 */
public class LoginActivity extends CommentActivity implements TextWatcher, View.OnClickListener {
    /**
     * Static handle to the live login screen, set in onCreate and cleared in onDestroy only while
     * it still points at that same instance.
     */
    public static Activity loginactivity = null;
    private EditText login_phone;
    private EditText login_password;
    private TextView login_forgetpassword;
    private TextView left_title;
    private TextView right_title;

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private ImageView login_delete;
    private ImageView login_pass_delete;
    private CheckBox login_remember_pwd;
    private Handler handler;
    private ToggleButton login_pwdselect;
    private Boolean isHidden = true;
    private LinearLayout login_remember_layout;
    private LinearLayout ll_login;
    private TextView login_login;
    private ImageView image_login;
    private LinearLayout ll_parent;
    private TextView login_weixin;
    private TextView login_qq;
    private TextView login_weibo;
    /**
     * Identifier sent as open_id to user/third_login: the Wechat unionid from the user-info map,
     * or the platform user id for the other platforms; null until onComplete has run.
     */
    private String open_id;


    /**
     * Platform code sent as type to user/third_login and handed to ThirdPartyLoginFirstActivity:
     * "wx", "qq" or "wb"; if the platform name matches none of the three, it keeps whatever value
     * it held before.
     */
    public String platforName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.login);
        loginactivity = this;
        MyApplication.getInstance().addActivity(this);
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        // This single editor is shared by getcontent and third_login, which fill it through
        // saveInfo and then commit it; initMyInteresting and service open their own editors
        // instead.
        editor = sharedPreferences.edit();
        // Created with the no-argument constructor on the main thread, so every parser it
        // dispatches to runs on the UI thread and may touch views; a what value outside 1 to 4 is
        // ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        getcontent(msg.obj.toString());
                        break;
                    case 2:
                        judgeresult(msg.obj.toString());
                        break;
                    case 3:
                        initMyInteresting(msg.obj.toString());
                        break;
                    case 4:
                        third_login(msg.obj.toString());
                        break;
                }
            }
        };
        setTitle("登录");
        // The handler is built before these calls, and initview must run before initdate and
        // initlistener because both dereference the views it looks up.
        initview();
        initdate();
        initlistener();

    }


    public void initview() {
        // 左上角的小箭头
        findViewById(R.id.conversation_back).setVisibility(View.GONE);
        ll_login = (LinearLayout) fvbi(R.id.ll_login);
        login_login = (TextView) fvbi(R.id.login_login);
        image_login = (ImageView) fvbi(R.id.image_login);

        left_title = (TextView) findViewById(R.id.left_title);
        left_title.setVisibility(View.VISIBLE);
        left_title.setText("取消");
        left_title.setOnClickListener(this);

        right_title = (TextView) findViewById(R.id.right_title);
        right_title.setVisibility(View.VISIBLE);
        right_title.setText("注册");
        right_title.setOnClickListener(this);

        login_forgetpassword = (TextView) findViewById(R.id.login_forgetpassword);
        login_forgetpassword.setOnClickListener(this);
        login_phone = (EditText) findViewById(R.id.login_phone);
        login_password = (EditText) findViewById(R.id.login_password);
        // The same activity watcher goes on both fields, so the button style and the clear icons
        // react to either one; initlistener later adds a separate watcher of its own to each
        // field.
        login_phone.addTextChangedListener(this);
        login_password.addTextChangedListener(this);
        login_remember_pwd = (CheckBox) findViewById(R.id.login_remember_pwd);
        login_pwdselect = (ToggleButton) findViewById(R.id.login_pwdselect);
        login_remember_layout = (LinearLayout) findViewById(R.id.login_remember_layout);
        login_weixin = (TextView) findViewById(R.id.login_weixin);
        login_qq = (TextView) findViewById(R.id.login_qq);
        login_weibo = (TextView) findViewById(R.id.login_weibo);
        login_delete = (ImageView) findViewById(R.id.login_delete);
        login_pass_delete = (ImageView) findViewById(R.id.login_pass_delete);
        login_delete.setOnClickListener(this);
        login_pass_delete.setOnClickListener(this);
        login_weixin.setOnClickListener(this);
        login_qq.setOnClickListener(this);
        login_weibo.setOnClickListener(this);
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
    }


    /**
     * Restores the remember-me state saved under "remmber": with "yes" the checkbox is ticked, the
     * saved phone and password are filled in and the cursor is put after the phone text; with "no"
     * the box is cleared; with no stored value nothing is changed.
     */
    public void initdate() {
        if (sharedPreferences.getString("remmber", "").equals("yes")) {
            login_remember_pwd.setChecked(true);
            login_phone.setText(sharedPreferences.getString("localmobile", ""));
            login_phone.setSelection(login_phone.getText().toString().length());
            login_password.setText(sharedPreferences.getString("login_password", ""));
        } else if (sharedPreferences.getString("remmber", "").equals("no")) {
            login_remember_pwd.setChecked(false);
        }
    }

    public void initlistener() {
        // Touching the background makes the parent layout focusable and takes focus from the text
        // fields, which fires their focus listeners; returning false lets the touch go on to other
        // handlers.
        ll_parent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ll_parent.setFocusable(true);
                ll_parent.setFocusableInTouchMode(true);
                ll_parent.requestFocus();
                return false;
            }
        });
        login_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Called on every focus change of the phone field, whether it gains or loses
                // focus, before the length check.
                ToolUtils.closeInputMethod(LoginActivity.this, login_phone);
                if (!hasFocus) {
                    if (!login_phone.getText().toString().trim().equals("")) {
                        // The number is judged by length only once it loses focus: after trimming
                        // it must be exactly 11 characters, so a 10- or 12-character entry shows
                        // the warning toast, while an empty field is skipped.
                        if (login_phone.getText().toString().trim().length() > 11 || login_phone.getText().toString().trim().length() < 11) {
                            Toast.makeText(LoginActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        login_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    ToolUtils.closeInputMethod(LoginActivity.this, login_password);
                    if (login_password.getText().toString().trim().equals("")) {
                    }
                }
            }
        });
        login_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once JudgeNumber.isMobileNO accepts the phone text, input moves on to the
                // password field through ToolUtils.showSoftInputFromWindow.
                if (JudgeNumber.isMobileNO(login_phone.getText().toString())) {
                    ToolUtils.showSoftInputFromWindow(LoginActivity.this, login_password);
                }
            }
        });
        login_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check runs only for lengths 7 to 19, since both bounds are strict: a
                // 6-character password is never checked, while a 7-character one containing
                // Chinese characters shows the toast.
                if (login_password.getText().toString().length() > 6 && login_password.getText().toString().length() < 20) {
                    if (JudgeNumber.checkNameChese(login_password.getText().toString())) {
                        toast("不能含有汉字");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Tapping the row flips the checkbox and commits "remmber" straight away, so the choice
        // persists even if no login follows; getcontent writes the same key again after a
        // successful login.
        login_remember_layout.setOnClickListener(new View.OnClickListener() {
            int flag = -1;

            @Override
            public void onClick(View v) {
                if (!login_remember_pwd.isChecked()) {
                    login_remember_pwd.setChecked(true);
                    sharedPreferences.edit().putString("remmber", "yes").commit();
                    flag = 1;
                } else {
                    login_remember_pwd.setChecked(false);
                    sharedPreferences.edit().putString("remmber", "no").commit();
                    flag = -1;
                }
            }
        });


        ll_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With either field empty after trimming, the tap does nothing; the greyed button
                // style set in onTextChanged does not block the click.
                if (!login_phone.getText().toString().trim().equals("") && !login_password.getText().toString().trim().equals("")) {
                    if (login_phone.getText().toString().trim().length() > 11 || login_phone.getText().toString().trim().length() < 11) {
                        Toast.makeText(LoginActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    } else {
                        login_login.setText("  正在登录...");
                        image_login.setVisibility(View.VISIBLE);
                        animation();
                        // Only the number is sent at this stage; the request is tagged 2, which
                        // the handler routes to judgeresult, and the password is submitted from
                        // there if the number proves to be registered.
                        Client.getInstance().getService(new MyThreadNew(LoginActivity.this, handler, "user/check_phone", "mobile=" + login_phone.getText().toString(), 2, 0));
                    }
                }


            }
        });
        // On shows the password as plain text through HideReturnsTransformationMethod; off masks
        // it again with PasswordTransformationMethod.
        login_pwdselect.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    login_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    login_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                isHidden = !isHidden;
                // 刷新，将输入的密码显示或隐藏
                login_password.postInvalidate();
                // After the transformation changes, the selection is placed at the end of the text
                // so typing continues after the last character.
                CharSequence charSequence = login_password.getText();
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
            }
        });
    }

    private void animation() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate_main);
        image_login.startAnimation(animation);
    }

    /**
     * Undoes the busy state set by the login click: restores the label, stops the spinning image
     * and hides it; every failure path in judgeresult and getcontent calls it.
     */
    private void stopLogin() {
        login_login.setText("登录");
        image_login.clearAnimation();
        image_login.setVisibility(View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The button looks enabled only while both fields hold text, untrimmed, so a field with
        // just spaces still counts as filled.
        if (!login_phone.getText().toString().toString().equals("") && !login_password.getText().toString().equals("")) {
            ll_login.setBackgroundResource(R.drawable.login_btn_bg);
            login_login.setTextColor(getResources().getColor(R.color.white));
        } else {
            ll_login.setBackgroundResource(R.drawable.login_btn_unbg);
            login_login.setTextColor(getResources().getColor(R.color.button_gray_text));
        }

    }


    @Override
    public void afterTextChanged(Editable s) {
        // Each clear icon shows only while its field is non-empty; both are checked on every edit
        // because this watcher serves the two fields.
        if (login_phone.getText().length() == 0) {
            login_delete.setVisibility(View.GONE);
        } else {
            login_delete.setVisibility(View.VISIBLE);
        }

        if (login_password.length() == 0) {
            login_pass_delete.setVisibility(View.GONE);
        } else {
            login_pass_delete.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void login(Platform platform) {
        super.login(platform);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        PlatformDb platformDb = platform.getDb();
        if (i == Platform.ACTION_USER_INFOR) {
            if (platform.getDb().getPlatformNname().equals("Wechat")) {
                platforName = "wx";
                // For Wechat the identifier is the "unionid" entry of the returned user-info map;
                // if no such entry exists, open_id keeps its earlier value, which is null on a
                // first attempt.
                Iterator<Map.Entry<String, Object>> iter = hashMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, Object> element = iter.next();
                    Object strKey = element.getKey();
                    if (strKey != null) {
                        if (strKey.equals("unionid")) {
                            open_id = (String) element.getValue();
                        }
                    }
                }
            } else {
                if (platform.getDb().getPlatformNname().equals("QQ")) {
                    platforName = "qq";
                } else if (platform.getDb().getPlatformNname().equals("SinaWeibo")) {
                    platforName = "wb";
                }

                // QQ, SinaWeibo and any other non-Wechat platform use the user id kept in
                // PlatformDb.
                open_id = platformDb.getUserId();
            }
            String user_name = platformDb.getUserName();
            Hawk.put("user_name", user_name);
            Hawk.put("open_id", open_id);
            Map<String, String> params = new LinkedHashMap<>();
            params.put("open_id", open_id);
            params.put("type", platforName);
            params.put("platform", "android");
            // The user name and identifier are put in Hawk before the request is sent; the reply
            // is tagged 4 and handled by third_login.
            Client.getInstance().getService(new MyThreadNew(this, handler, "user/third_login", params, 4, 1));
        }
    }


    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        super.onError(platform, i, throwable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_title:// 注册
                startActivity(RegisterFirstActivity.class);
                break;
            case R.id.left_title:// 取消
                Intent intent = new Intent();
                // Cancel hands back result code 1 with an empty intent so the calling screen can
                // tell the user backed out.
                setResult(1, intent);
                finish();
                break;
            case R.id.login_delete:
                login_phone.setText("");
                break;
            case R.id.login_pass_delete:
                login_password.setText("");
                break;
            case R.id.login_forgetpassword:// 忘记密码
                startActivity(RevisePwdSActivity.class);
                break;
            case R.id.login_weixin:
                // Third-party login is started through the login method of CommentActivity; the
                // results come back in onComplete or onError.
                login(ShareSDK.getPlatform(Wechat.NAME));
                break;
            case R.id.login_qq:
                login(ShareSDK.getPlatform(QQ.NAME));
                break;
            case R.id.login_weibo:
                login(ShareSDK.getPlatform(SinaWeibo.NAME));
                break;
            default:
                break;
        }
    }

    /**
     * Parses the user/third_login reply. Status "200" saves the profile, commits, starts push,
     * finishes and posts the login event; "400" with the unbound-account message opens
     * ThirdPartyLoginFirstActivity with the platform code; "network" shows the connection toast;
     * any other status or unparsable text shows the account-error toast. An empty reply is
     * ignored.
     */
    public void third_login(String result) {
        if (!result.equals("")) {
            String s = "";
            // A leading byte-order mark U+FEFF is dropped so that JSONObject can parse the text;
            // the same step appears in each reply parser.
            if (result.startsWith("\ufeff"))
                s = result.substring(1);
            else
                s = result;
            try {
                JSONObject object = new JSONObject(s);
                if (object.getString("status").equals("200")) {
                    JSONObject data = object.getJSONObject("content");
                    saveInfo(editor, data);
                    editor.commit();
                    PushManager.startWork(getApplicationContext(), 0, "YOUR_BAIDU_PUSH_API_KEY");
                    toast("登录成功");
                    image_login.clearAnimation();
                    finish();
                    EventBus.getDefault().post(new LoginStatus("action_login"));
                } else if (object.getString("status").equals("400")) {
                    // Any other 400 message is ignored, so the user stays on this screen with no
                    // feedback.
                    if(object.getString("msg").equals("账号未绑定")){

                        Intent thirdPartyLoginFist=new Intent(LoginActivity.this,ThirdPartyLoginFirstActivity.class);
                        thirdPartyLoginFist.putExtra("platforName",platforName);
                        startActivity(thirdPartyLoginFist);
                    }
                } else if (object.getString("status").equals("network")) {
                    Toast.makeText(LoginActivity.this, "网络没有连接，请检查网络", Toast.LENGTH_SHORT).show();
                } else {
                    toast("账号出现异常，请联系客服。");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                toast("账号出现异常，请联系客服。");
            }
        }

    }

    /**
     * Parses the user/check_phone reply. Here status "200" means the number is not registered, so
     * the not-registered toast is shown and the spinner stops; "400" means the number exists and
     * triggers the real login.
     */
    public void judgeresult(String result) {
        if (!result.equals("")) {
            String s = "";
            if (result.startsWith("\ufeff"))
                s = result.substring(1);
            else
                s = result;
            try {
                JSONObject object = new JSONObject(s);
                if (object.getString("status").equals("200")) {
                    Toast.makeText(LoginActivity.this, "号码未注册", Toast.LENGTH_SHORT).show();
                    stopLogin();
                } else if (object.getString("status").equals("400")) {
                    try {
                        Map<String, String> params = new LinkedHashMap<>();
                        params.put("mobile", login_phone.getText().toString());
                        params.put("password", login_password.getText().toString());
                        // Mobile and password are read from the fields again at this moment, so
                        // edits made while the check was pending are what get submitted; the reply
                        // is tagged 1 for getcontent.
                        Client.getInstance().getService(new MyThreadNew(this, handler, "user/do_login", params, 1, 1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (object.getString("status").equals("network")) {
                    Toast.makeText(LoginActivity.this, "网络没有连接，请检查网络", Toast.LENGTH_SHORT).show();
                    stopLogin();
                } else {
                    // Any other status, and any parse failure below, just stops the spinner with
                    // no message.
                    stopLogin();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                stopLogin();
            }
        }

    }


    /**
     * Parses the user/do_login reply: status "200" completes the login, "400" reports a wrong name
     * or password, "network" reports no connection, and anything else, or a reply lacking "status"
     * altogether, shows an account-error toast; in each failure case the spinner is stopped.
     */
    public void getcontent(String result) {
        if (!result.equals("")) {
            String s = "";
            if (result.startsWith("\ufeff"))
                s = result.substring(1);
            else
                s = result;
            try {
                JSONObject object = new JSONObject(s);
                // Checks the serialised object for the text "status" before calling getString, so
                // a reply without that key reaches the dedicated message rather than the exception
                // path.
                if (object.toString().contains("status")) {
                    if (object.getString("status").equals("200")) {
                        JSONObject data = object.getJSONObject("content");
                        saveInfo(editor, data);
                        PushManager.startWork(getApplicationContext(), 0, "YOUR_BAIDU_PUSH_API_KEY");
                        // The interest type list is requested with what 3; its reply is parsed by
                        // initMyInteresting, which reads the "interesting_type" value saveInfo has
                        // just put in the editor.
                        Client.getInstance().getService(new MyThreadNew(this, handler, "auth/get_type_list2", "", 3, 0));

                        if (login_remember_pwd.isChecked()) {
                            editor.putString("remmber", "yes");
                        } else {
                            editor.putString("remmber", "no");
                        }
                        // The phone and password are stored only when remember-me is ticked;
                        // unticking leaves any earlier stored values in place, while initdate
                        // ignores them once "remmber" is "no".
                        if (login_remember_pwd.isChecked()) {
                            editor.putString("localmobile", login_phone.getText().toString());
                            editor.putString("login_password", login_password.getText().toString());
                        }
                        editor.commit();
                        toast("登录成功");

                        image_login.clearAnimation();
                        // When the caller launched this screen with the extra "flag" set to
                        // "flag", RESULT_OK is returned with the same extra before finishing;
                        // otherwise no result is set.
                        if(getIntent().getStringExtra("flag")!=null){
                            if(getIntent().getStringExtra("flag").equals("flag")){
                                Intent intent=new Intent();
                                intent.putExtra("flag","flag");
                                setResult(Activity.RESULT_OK, intent);

                            }
                        }
                        finish();
                        EventBus.getDefault().post(new LoginStatus("action_login"));
                    } else if (object.getString("status").equals("400")) {
                        // Both branches show the same wrong-credentials toast and stop the
                        // spinner; with remember-me ticked, a NullPointerException raised there is
                        // logged instead of propagating.
                        if (login_remember_pwd.isChecked()) {
                            try {
                                Toast.makeText(LoginActivity.this, "登录名或密码错误", Toast.LENGTH_SHORT).show();
                                stopLogin();
                            } catch (NullPointerException e) {
                                Log.w("zb", "没有用户密码");
                            }
                        } else {
                            Toast.makeText(LoginActivity.this, "登录名或密码错误", Toast.LENGTH_SHORT).show();
                            stopLogin();
                        }
                    } else if (object.getString("status").equals("network")) {
                        Toast.makeText(LoginActivity.this, "网络没有连接，请检查网络", Toast.LENGTH_SHORT).show();
                        stopLogin();
                    } else {
                        toast("账号出现异常，请联系客服。");
                        stopLogin();
                    }
                } else {
                    toast("账号出现异常，请联系客服或者后台退出程序重新登录。");
                    stopLogin();
                }

            } catch (Exception e) {
                e.printStackTrace();
                toast("账号出现异常，请联系客服。");
                stopLogin();
            }
        }
    }

    /**
     * Copies a user profile JSON object into the given editor and into Hawk; the caller must
     * commit the editor afterwards. Keys read with a has() check default to an empty string, but
     * the others are read directly, so a missing one such as "mobile" throws, the rest of the copy
     * is skipped, and only the exception is printed.
     */
    public static void saveInfo(SharedPreferences.Editor editor, JSONObject data) {
        try {
            // The uid saved in preferences falls back to empty when "id" is absent, but the Hawk
            // copy below reads "id" directly and would throw in that case.
            editor.putString("uid", data.has("id") ? data.getString("id") : "");
            // A balance whose text reads "null" is saved as "0.00"; any other value is stored
            // unchanged.
            if (!data.getString("balance").equals("null")) {
                editor.putString("balance", data.getString("balance"));
            } else {
                editor.putString("balance", "0.00");
            }
            editor.putString("mobile", data.getString("mobile"));
            editor.putString("uname", data.getString("name"));
            editor.putString("headimg", data.getString("headimg"));
            editor.putString("province", data.has("province") ? data.getString("province") : "");
            editor.putString("city", data.has("city") ? data.getString("city") : "");
            editor.putString("county", data.has("county") ? data.getString("county") : "");
            // The account type and verification state overwrite their Hawk entries only when
            // non-empty, so an empty value keeps whatever a previous login stored.
            if(data.getString("type")!=null && !data.getString("type").equals("") ){
                Hawk.put("PersionOrEnterprise", data.getString("type"));
            }
            if(data.getString("status")!=null && !data.getString("status").equals("") ){
                Hawk.put("AuthenticatingState", data.getString("status"));
            }
            
            Hawk.put("uid", data.getString("id"));
            Hawk.put("use_token", data.getString("token"));
            // "islogin" set to "login" is written only after uid, token and the earlier fields
            // have been read without error.
            editor.putString("islogin", "login");
            Hawk.put("is_vip", data.getString("is_vip"));
            Hawk.put("vip_start", data.getString("vip_start"));
            Hawk.put("vip_end", data.getString("vip_end"));

            Hawk.put("task_agree", data.has("task_agree") ? data.getString("task_agree") : "");
            Hawk.put("realname", data.has("realname") ? data.getString("realname") : "");
            editor.putString("password", data.getString("password"));
            editor.putString("cash_password", data.getString("cash_password"));
            editor.putString("interesting_type", data.has("interesting_type") ? data.getString("interesting_type") : "");
            editor.putString("detailAddress", data.getString("address") == null ? "" : data.getString("address"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Rebuilds the per-interest boolean flags from the type list reply and the user's saved
     * "interesting_type". It first flattens the children of every top-level group into an
     * id-to-name map and an ordered id list, then clears every known id and sets true for each id
     * the user holds. Nothing is written when "interesting_type" is absent from preferences.
     */
    private void initMyInteresting(String result) {
        if (result != null) {
            Gson gson = new Gson();
            InterestingInfo interestingInfo = gson.fromJson(result, InterestingInfo.class);
            Map<String, String> map = new LinkedHashMap<>();
            List<String> stringList = new ArrayList<>();
            // Visits each child of each group once; a duplicate child id replaces its map entry
            // but is added to the id list again.
            for (int i = 0; i < interestingInfo.getData().size(); i++) {
                for (int j = 0; j < interestingInfo.getData().get(i).getChildren().size(); j++) {
                    map.put(interestingInfo.getData().get(i).getChildren().get(j).getId(), interestingInfo.getData().get(i).getChildren().get(j).getName());
                    stringList.add(interestingInfo.getData().get(i).getChildren().get(j).getId());
                }
            }
            String interesting_type = sharedPreferences.getString("interesting_type", null);
            if (interesting_type != null) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Every known id is reset to false first so that interests removed since the last
                // login do not stay selected.
                for (int i = 0; i < stringList.size(); i++) {
                    editor.putBoolean(stringList.get(i), false);
                }
                List<String> interestingList = new ArrayList<>();
                // The list is split only if the value contains a comma: "3,7" becomes the ids "3"
                // and "7", while a single id such as "5" has no comma and is added whole by the
                // step below.
                for (int i = 0; i < interesting_type.trim().length(); i++) {
                    if (interesting_type.charAt(i) == ',') {
                        String[] string = interesting_type.split(",");
                        interestingList = Arrays.asList(string);
                        break;
                    }
                }
                if (interestingList.size() == 0 || interestingList == null) {
                    interestingList.add(interesting_type);
                }
                // Each selected id becomes a true boolean stored under its own id as the key, in
                // the same edit that cleared the others, and all of it is committed at once.
                for (int i = 0; i < interestingList.size(); i++) {
                    editor.putBoolean(interestingList.get(i), true);
                }
                editor.commit();
            }
        }
    }

    @Override
    public void onResume() {
        // Page name and session time are reported to the analytics agent; onPause ends the same
        // page name.
        super.onResume();
        MobclickAgent.onPageStart("LoginActivity"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LoginActivity"); // 统计页面
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reference is cleared only when it still points to this instance, so a newer login
        // screen that has already replaced it keeps its handle.
        MyApplication.getInstance().removeActivity(this);
        if (loginactivity == this) {
            loginactivity = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event finishes the screen; repeats from a held key are swallowed
        // because every back event returns true below and never reaches the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            finish();

        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * Asks for confirmation before closing: the confirm button dismisses the dialog and finishes
     * the screen, while the cancel button only dismisses it.
     */
    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定要退出吗?");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 处理 服务器返回过来的json数据
     */
    private void service(String result) {
        // Parses a login reply whose content uses "uid", "uname", "sex", "resume" and the three
        // state keys. Each key is read directly, so a missing one throws JSONException, nothing is
        // committed and only the stack trace is printed; statuses other than "200", "400" and
        // "network" produce no feedback.
        if (!result.equals("")) {
            String s = "";
            if (result.startsWith("\ufeff"))
                s = result.substring(1);
            else
                s = result;
            try {
                JSONObject object = new JSONObject(s);
                if (object.getString("status").equals("200")) {

                    JSONObject data = object.getJSONObject("content");
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("islogin", "login");
                    editor.putString("uid", data.getString("uid"));
                    editor.putString("balance", data.getString("balance"));
                    editor.putString("mobile", data.getString("mobile"));
                    editor.putString("uname", data.getString("uname"));
                    editor.putString("sex", data.getString("sex"));
                    editor.putString("headimg", data.getString("headimg"));
                    editor.putString("province", data.getString("province"));
                    editor.putString("city", data.getString("city"));
                    editor.putString("county", data.getString("county"));
                    editor.putString("resume", data.getString("resume"));
                    Hawk.put("rs_state", data.getString("rs_state"));
                    Hawk.put("re_state", data.getString("re_state"));
                    Hawk.put("rb_state", data.getString("rb_state"));
                    editor.putString("cash_password", data.getString("cash_password"));
                    editor.putString("realname", data.getString("realname"));
                    editor.putString("interesting_type", data.getString("interesting_type"));
                    editor.putString("detailAddress", data.getString("address"));

                    // The type request is tagged 3 and is sent before the commit below, so
                    // initMyInteresting may run before or after this editor's values are saved.
                    Client.getInstance().getService(new MyThreadNew(this, handler, "get_type", "", 3, 0));
                    if (login_remember_pwd.isChecked()) {
                        editor.putString("remmber", "yes");
                    } else {
                        editor.putString("remmber", "no");
                    }
                    if (login_remember_pwd.isChecked()) {
                        editor.putString(data.getString("mobile"), login_phone.getText().toString());
                    }

                    editor.putString("login_password", login_password.getText().toString());
                    // Commit happens before the toast, push start and login event, so listeners of
                    // LoginStatus see the new preferences.
                    editor.commit();
                    Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                    PushManager.startWork(getApplicationContext(), 0, "YOUR_BAIDU_PUSH_API_KEY");

                    EventBus.getDefault().post(new LoginStatus("action_login"));
                    finish();
                } else if (object.getString("status").equals("400")) {// 服务器返回的 状态码
                    Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                } else if (object.getString("status").equals("network")) {
                    Toast.makeText(LoginActivity.this, "网络没有连接，请检查网络", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
