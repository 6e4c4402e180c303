/*
 * Changes or sets the login password in two requests. The save button checks the three fields
 * locally, then calls "user/do_login" with the stored mobile number and the old password to
 * confirm that password. The Handler routes that reply (message 1) to judgeresult. On "200",
 * judgeresult saves the returned login content and then calls "user/modify_password" with the uid,
 * the old password and the new one. That reply (message 2) goes to getcontent, which reports the
 * outcome and closes the screen on success. Focus listeners show early warnings, three toggles
 * switch each field between plain and masked text, and a TextWatcher restyles the save button.
 */
package com.dp0086.dqzb.my.setting.activity;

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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyApplication;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.main.login.LoginActivity;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.togglebutton.ToggleButton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//修改密码
public class RevisePwdActivity extends CommentActivity implements TextWatcher {
    private EditText revise_pwds_oldpassword, revise_pwds_newpassword, revise_pwds_newpasswordagain;
    private ToggleButton revise_pwds_oldpassword_see, revise_pwds_newpassword_see, revise_pwds_newpasswordagain_see;
    private Button revise_pwds_save;
    /**
     * Flipped by each of the three visibility toggles.
     */
    private Boolean isHidden = true;

    private SharedPreferences sharedPreferences;
    /**
     * Created once in onCreate and reused by judgeresult to store the login content returned by
     * the first request.
     */
    private SharedPreferences.Editor editor;

    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_revise_passwordsecond);
        MyApplication.getInstance().addActivity(this);
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        editor = sharedPreferences.edit();

        // Message 1 carries the reply to the old-password login check and message 2 the reply to
        // the password change. Both requests are built to match these cases.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        //登录
                        judgeresult(msg.obj.toString());
                        break;

                    case 2:
                        //修改密码
                        getcontent(msg.obj.toString());
                        break;

                }
            }
        };

        initview();
        initdate();
        initlistener();
    }

    public void initview() {
        revise_pwds_save = (Button) findViewById(R.id.revise_pwds_save);
        //旧密码
        revise_pwds_oldpassword = (EditText) findViewById(R.id.revise_pwds_oldpassword);
        revise_pwds_oldpassword.addTextChangedListener(this);
        //新密码
        revise_pwds_newpassword = (EditText) findViewById(R.id.revise_pwds_newpassword);
        revise_pwds_newpassword.addTextChangedListener(this);
        //再次输入新密码
        revise_pwds_newpasswordagain = (EditText) findViewById(R.id.revise_pwds_newpasswordagain);
        revise_pwds_newpasswordagain.addTextChangedListener(this);
        //密码显示与隐藏
        revise_pwds_oldpassword_see = (ToggleButton) findViewById(R.id.revise_pwds_oldpassword_see);
        revise_pwds_newpassword_see = (ToggleButton) findViewById(R.id.revise_pwds_newpassword_see);
        revise_pwds_newpasswordagain_see = (ToggleButton) findViewById(R.id.revise_pwds_newpasswordagain_see);

        //错误提示
        revise_pwds_oldpassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (revise_pwds_oldpassword.getText().toString().equals("")) {
                    }
                }
            }
        });

        // Warns only when focus leaves a non-empty field. A 5-character or a 21-character new
        // password shows the length toast. A valid length equal to the old password shows the
        // "same password" toast instead.
        revise_pwds_newpassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!revise_pwds_newpassword.getText().toString().equals("")) {
                        if (revise_pwds_newpassword.getText().toString().length() > 20 || revise_pwds_newpassword.getText().toString().length() < 6) {
                            toast("请输入6-20位新密码");
                        } else if (revise_pwds_newpassword.getText().toString().equals(revise_pwds_oldpassword.getText().toString())) {
                            toast("新旧密码不能相同");
                        }
                    }
                }
            }
        });

        // Compares the confirmation with the new password only after the confirmation field loses
        // focus and holds some text.
        revise_pwds_newpasswordagain.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override

            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!revise_pwds_newpasswordagain.getText().toString().equals("")) {
                        if (!revise_pwds_newpassword.getText().toString().equals(revise_pwds_newpasswordagain.getText().toString())) {
                            toast("两次输入的新密码不一致");
                        }
                    }
                }
            }
        });
    }

    public void initdate() {
        // The stored "password" flag picks the title: "1" gives the change title and "0" the set
        // title. Any other value, including a missing key, leaves the title unchanged.
        if (sharedPreferences.getString("password", "").equals("1")) {
            setTitle("修改登录密码");
        } else if (sharedPreferences.getString("password", "").equals("0")) {
            setTitle("设置登录密码");
        }
    }

    public void initlistener() {
        //密码显示与隐藏
        revise_pwds_oldpassword_see.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // When on is true, HideReturnsTransformationMethod shows the characters as typed.
                // Otherwise PasswordTransformationMethod masks them.
                if (on) {
                    //设置EditText的显示为普通文本
                    revise_pwds_oldpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //设置EditText的密码为隐藏
                    revise_pwds_oldpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                isHidden = !isHidden;
                //切换后将EditText光标置于末尾
                revise_pwds_oldpassword.postInvalidate();
                CharSequence charSequence = revise_pwds_oldpassword.getText();
                // Selection.setSelection needs a Spannable. The instanceof check guards the cast.
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
            }
        });

        // Same show/hide and cursor-to-end handling as the old-password toggle, applied to the
        // new-password field.
        revise_pwds_newpassword_see.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    //设置EditText的显示为普通文本
                    revise_pwds_newpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //设置EditText的密码为隐藏
                    revise_pwds_newpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                isHidden = !isHidden;
                //切换后将EditText光标置于末尾
                revise_pwds_newpassword.postInvalidate();
                CharSequence charSequence = revise_pwds_newpassword.getText();
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
            }
        });

        // Same show/hide and cursor-to-end handling, applied to the confirmation field.
        revise_pwds_newpasswordagain_see.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    //设置EditText的显示为普通文本
                    revise_pwds_newpasswordagain.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //设置EditText的密码为隐藏
                    revise_pwds_newpasswordagain.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                isHidden = !isHidden;
                //切换后将EditText光标置于末尾
                revise_pwds_newpasswordagain.postInvalidate();
                CharSequence charSequence = revise_pwds_newpasswordagain.getText();
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
            }
        });

        revise_pwds_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If any of the three fields is empty, the click does nothing and shows no toast.
                // Otherwise the checks run in order: length 6–20, confirmation matches, new
                // differs from old. Only the first failing check is reported.
                if (!revise_pwds_oldpassword.getText().toString().equals("")) {
                    if (!revise_pwds_newpassword.getText().toString().equals("")) {
                        if (!revise_pwds_newpasswordagain.getText().toString().equals("")) {
                            if (revise_pwds_newpassword.getText().toString().length() > 20 || revise_pwds_newpassword.getText().toString().length() < 6) {
                                toast("请输入6-20位新密码");
                            } else if (!revise_pwds_newpassword.getText().toString().equals(revise_pwds_newpasswordagain.getText().toString())) {
                                toast("两次输入的新密码不一致");
                            } else if (revise_pwds_newpassword.getText().toString().equals(revise_pwds_oldpassword.getText().toString())) {
                                toast("新旧密码不能相同");
                            } else {
                                try {
                                    // The old password is verified by logging in again with the
                                    // stored mobile number rather than through a separate check.
                                    Map<String, String> params = new HashMap<>();
                                    params.put("mobile", sharedPreferences.getString("mobile", ""));
                                    params.put("password", revise_pwds_oldpassword.getText().toString());
                                    Client.getInstance().getService(new MyThreadNew(RevisePwdActivity.this, handler, "user/do_login", params, 1, 1));
                                    // The progress indicator spans both requests. It is dismissed
                                    // on a "400" or "network" login reply, or in getcontent.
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
    }


    //判断旧密码是否正确
    public void judgeresult(String result) {
        if (!result.equals("")) {
            if (result.startsWith("\ufeff")) {
                result = result.substring(1);
            }
            //读取json数据
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Only a successful login leads to the second request, so a wrong old password
                // never reaches the password-change call.
                if (jsonObject.getString("status").equals("200")) {
                    try {
                        JSONObject jsonContent = jsonObject.getJSONObject("content");
                        //保存用户信息
                        LoginActivity.saveInfo(editor, jsonContent);
                        // Committed before the uid is read just below, so any uid that saveInfo
                        // wrote is already visible to sharedPreferences.
                        editor.commit();

                        //修改密码
                        Map<String, String> params = new HashMap<>();
                        params.put("id", sharedPreferences.getString("uid", ""));
                        // The change request sends the old password again alongside the new one.
                        params.put("password", revise_pwds_oldpassword.getText().toString());
                        params.put("new_password", revise_pwds_newpassword.getText().toString());
                        Client.getInstance().getService(new MyThreadNew(RevisePwdActivity.this, handler, "user/modify_password", params, 2, 1));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (jsonObject.getString("status").equals("400")) {
                    toast("旧密码输入错误，请重新输入");
                    loadDismiss();
                } else if (jsonObject.getString("status").equals("network")) {
                    toast("网络加载慢，请检查网络");
                    loadDismiss();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Handles the password-change reply, the final step of the save flow.
     */
    public void getcontent(String result) {
        if (!result.equals("")) {
            if (result.startsWith("\ufeff")) {
                result = result.substring(1);
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                //隐藏
                loadDismiss();
                if (jsonObject.getString("status").equals("200")) {
                    // On success a toast with an icon is shown and the screen closes. The other
                    // statuses keep the screen open for another try.
                    showToast(RevisePwdActivity.this, "修改登录密码成功!", R.drawable.success_register);
                    finish();
                } else if (jsonObject.getString("status").equals("400")) {
                    toast("修改失败！");
                }else if (jsonObject.getString("status").equals("network")) {
                    toast("网络加载慢，请检查网络");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The active style needs all three fields non-empty after trimming. The click handler
        // checks the untrimmed text, so a field holding only spaces shows the grey style yet still
        // passes the click's empty check.
        if (!revise_pwds_oldpassword.getText().toString().trim().equals("") && !revise_pwds_newpassword.getText().toString().trim().equals("") && !revise_pwds_newpasswordagain.getText().toString().trim().equals("")) {
            revise_pwds_save.setBackgroundResource(R.drawable.login_btn_bg);
            revise_pwds_save.setTextColor(getResources().getColor(R.color.white));
        } else {
            revise_pwds_save.setBackgroundResource(R.drawable.login_btn_unbg);
            revise_pwds_save.setTextColor(getResources().getColor(R.color.button_gray_text));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
