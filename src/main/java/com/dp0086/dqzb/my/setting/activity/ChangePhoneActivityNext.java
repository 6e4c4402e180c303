/*
 * Runs the second step of rebinding the account's phone: the user types a new number, asks for an
 * SMS code, then submits the number and code. Each request is given the same Handler, whose switch
 * sends messages 0, 1 and 3 to getResult, getCheck and getcode, and message 2 to the countdown
 * display. A code-button tap first sends user/check_phone. Only a 200 reply in getCheck goes on to
 * base/send_msg and starts a 60-second TimeThread, which locks the button until its tick reaches
 * 0. The submit button sends user/modify_phone_two, and a 200 reply in getResult stores the new
 * number, opens ChangePhoneActivityThree and finishes.
 */
package com.dp0086.dqzb.my.setting.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyApplication;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.util.eventbus.LoginStatus;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.DeleteDialog;
import com.dp0086.dqzb.util.JudgeNumber;
import com.dp0086.dqzb.util.ToolUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机（第二步）
 */

public class ChangePhoneActivityNext extends CommentActivity implements TextWatcher {
    private TextView changephone_textone;//确定旧手机号
    private TextView changephone_texttwo;//绑定新手机
    private TextView changephone_textthree;//绑定成功
    private TextView changephone_changetext;//绑定文字描述（更换绑定手机）
    private ImageView changephone_image;//更换手机步骤图标
    private LinearLayout ll_changephone;
    private EditText changephone_editone;//输入手机号
    private EditText changephone_edittwo;//输入验证码
    private Button changephone_getchacode;//获取验证码
    private Button changephone_next;//下一步
    private ImageView changephone_editone_delete;//输入手机号的删除按钮
    private LinearLayout linearLayout_background;//背景图片圆角

    private DeleteDialog deleteDialog;
    private Handler handler;
    /**
     * Set on the main thread in onDestroy and read by TimeThread on its own thread; volatile makes
     * that write visible there so the countdown stops posting.
     */
    private volatile boolean destroyed;
    private SharedPreferences sharedPreferences;
    /**
     * True from a code-button tap until getCheck runs, then true again for the whole countdown
     * until its 0 tick; while it is true, further taps return at once, so only one check request
     * is in flight.
     */
    private boolean codeRequesting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_setting_changephone);
        MyApplication.getInstance().addActivity(this);
        setTitle("更换绑定手机");
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        // Created in onCreate on the main thread, so handleMessage and every parsing method it
        // calls run on the UI thread, where views may be touched.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        getResult(msg.obj.toString());
                        break;
                    case 1:
                        getCheck(msg.obj.toString());
                        break;
                    case 2:
                        // arg1 is the seconds left; TimeThread sends 59 down to 0, so 0 marks the
                        // end of the countdown.
                        if (msg.arg1 == 0) {
                            // Clearing the flag here, not in getCheck, is what keeps taps blocked
                            // for the full 60 seconds.
                            codeRequesting = false;
                            changephone_getchacode.setText("重新获取");
                            changephone_getchacode.setBackgroundResource(R.drawable.login_btn_bg);
                            // Puts back the same validate-then-check behaviour as initListener's
                            // code button, replacing the empty listener installed during the
                            // countdown.
                            changephone_getchacode.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!changephone_editone.getText().toString().trim().equals("")) {
                                        if (JudgeNumber.isMobileNO(changephone_editone.getText().toString().trim())) {
                                            if (codeRequesting) {
                                                return;
                                            }
                                            codeRequesting = true;
                                            Client.getInstance().getService(new MyThreadNew(ChangePhoneActivityNext.this,
                                                    handler, "user/check_phone", "mobile=" +
                                                    changephone_editone.getText().toString().trim(), 1, 0));
                                        } else {
                                            toast("请输入正确的手机号码");
                                        }
                                    } else {
                                        toast("请输入正确的手机号码");
                                    }
                                }
                            });
                        } else {
                            // For example arg1 = 42 shows 倒计时(42s); the do-nothing listener makes
                            // the button inert while the counter runs, on top of the
                            // codeRequesting guard.
                            changephone_getchacode.setText("倒计时(" + msg.arg1 + "s)");
                            changephone_getchacode.setBackgroundResource(R.drawable.login_btn_unbg);
                            changephone_getchacode.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }
                        break;
                    case 3:
                        getcode(msg.obj.toString());
                        break;
                }
            }
        };

        initView();
        initData();
        initListener();
    }

    private void initView() {
        ll_changephone = (LinearLayout) findViewById(R.id.ll_changephone);
        linearLayout_background = (LinearLayout) findViewById(R.id.linearLayout_background);
        changephone_textone = (TextView) findViewById(R.id.changephone_textone);
        changephone_texttwo = (TextView) findViewById(R.id.changephone_texttwo);
        changephone_textthree = (TextView) findViewById(R.id.changephone_textthree);
        changephone_changetext = (TextView) findViewById(R.id.changephone_changetext);
        changephone_image = (ImageView) findViewById(R.id.changephone_image);
        changephone_editone = (EditText) findViewById(R.id.changephone_editone);
        changephone_edittwo = (EditText) findViewById(R.id.changephone_edittwo);
        changephone_editone.addTextChangedListener(this);
        changephone_edittwo.addTextChangedListener(this);
        changephone_getchacode = (Button) findViewById(R.id.changephone_getchacode);
        changephone_next = (Button) findViewById(R.id.changephone_next);
        changephone_editone_delete = (ImageView) findViewById(R.id.changephone_editone_delete);

        // Giving the container focus takes it from the phone field, which fires that field's focus
        // listener below; returning false lets the touch carry on to the child views.
        ll_changephone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ll_changephone.setFocusable(true);
                ll_changephone.setFocusableInTouchMode(true);
                ll_changephone.requestFocus();
                return false;
            }
        });
        changephone_editone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus the keyboard is closed and a non-empty number is checked; an
                // empty field passes with no message.
                if (!hasFocus) {
                    ToolUtils.closeInputMethod(ChangePhoneActivityNext.this,changephone_editone);
                    if (!changephone_editone.getText().toString().equals("")) {
                        if (!JudgeNumber.isMobileNO(changephone_editone.getText().toString())) {
                            toast("请输入正确的手机号码");
                        }
                    }
                }
            }
        });
    }

    /**
     * Sets the step indicator to step two: the second step image, the middle label in blue and the
     * other two in gray, with focus on the number field.
     */
    private void initData() {
        changephone_changetext.setText("请输入您新的手机号码并进行验证");
        changephone_editone.setHint("请输入您新的手机号码");
        changephone_editone.requestFocus();
        changephone_image.setImageResource(R.drawable.setting_changephone2);
        changephone_textone.setTextColor(getResources().getColor(R.color.darkgray));
        changephone_texttwo.setTextColor(getResources().getColor(R.color.bluecolor));
        changephone_textthree.setTextColor(getResources().getColor(R.color.darkgray));
        linearLayout_background.setBackground(getResources().getDrawable(R.drawable.rectangle_style));
    }

    /**
     * Besides setting the title, routes the title bar's back control to the same confirm dialog as
     * the hardware back key, so both exits ask first; onCreate calls it after setContentView,
     * which the findViewById here needs.
     */
    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        findViewById(R.id.conversation_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backDialog();
            }
        });
    }

    private void initListener() {
        changephone_editone_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changephone_editone.setText("");
            }
        });
        changephone_getchacode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or invalid number only shows a toast and sends nothing.
                if (!changephone_editone.getText().toString().trim().equals("")) {
                    if (JudgeNumber.isMobileNO(changephone_editone.getText().toString().trim())) {
                        if (codeRequesting) {
                            return;
                        }
                        codeRequesting = true;
                        // The 1 matches handler case 1, which hands the reply to getCheck.
                        Client.getInstance().getService(new MyThreadNew(ChangePhoneActivityNext.this, handler,
                                "user/check_phone", "mobile=" + changephone_editone.getText().toString().trim(), 1, 0));
                    } else {
                        toast("请输入正确的手机号码");
                    }
                } else {
                    toast("请输入正确的手机号码");
                }
            }
        });
        changephone_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits only when the number is valid and a code is entered; an empty number or
                // empty code returns with no message.
                if (!changephone_editone.getText().toString().trim().equals("")) {
                    if (!JudgeNumber.isMobileNO(changephone_editone.getText().toString().trim())) {
                        toast("请输入正确的手机号码");
                    } else if (!changephone_edittwo.getText().toString().trim().equals("")) {
                        Map<String, String> params = new HashMap();
                        // The old number comes from the mobile preference that getResult
                        // overwrites on success; if it was never stored, an empty string is sent.
                        params.put("mobile", sharedPreferences.getString("mobile", ""));
                        params.put("new_mobile", changephone_editone.getText().toString().trim());
                        params.put("code", changephone_edittwo.getText().toString().trim());
                        // The 0 matches handler case 0, which parses the reply in getResult.
                        Client.getInstance().getService(new MyThreadNew(ChangePhoneActivityNext.this,
                                handler, "user/modify_phone_two", params, 0, 1));
                    }
                }
            }
        });
    }

    private void changePhoneActivityThree() {
        changephone_changetext.setText("更换绑定手机成功！");
        changephone_image.setImageResource(R.drawable.setting_changephone3);
        changephone_textone.setTextColor(getResources().getColor(R.color.darkgray));
        changephone_texttwo.setTextColor(getResources().getColor(R.color.darkgray));
        changephone_textthree.setTextColor(getResources().getColor(R.color.bluecolor));
        changephone_editone.setVisibility(View.GONE);
        changephone_edittwo.setVisibility(View.GONE);
        changephone_getchacode.setVisibility(View.GONE);
        changephone_next.setVisibility(View.GONE);
    }

    /**
     * Setting destroyed makes a sleeping TimeThread exit when it next wakes, and
     * removeCallbacksAndMessages(null) drops any tick or reply still queued, so none reaches the
     * views of a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        MyApplication.getInstance().removeActivity(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only restyles the next button: both fields non-empty gives the active style. The click
        // handler does its own checks, so this is visual only.
        if (!changephone_editone.getText().toString().trim().equals("") && !changephone_edittwo.getText().toString().trim().equals("")) {
            changephone_next.setBackgroundResource(R.drawable.login_btn_bg);
            changephone_next.setTextColor(getResources().getColor(R.color.white));
        } else {
            changephone_next.setBackgroundResource(R.drawable.login_btn_unbg);
            changephone_next.setTextColor(getResources().getColor(R.color.button_gray_text));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both fields share this watcher, so the phone field's delete icon is refreshed after a
        // change in either field.
        ToolUtils.isShowDelete(changephone_editone, changephone_editone_delete);
    }

    /**
     * 获取验证结果
     */
    public void getCheck(String result) {
        // Cleared first so that a rejected number or an unparsable reply lets the user tap again.
        codeRequesting = false;
        if (!result.equals("")) {
            // A leading byte-order mark would make JSONObject reject the text, so it is dropped;
            // getcode and getResult take the same step.
            if (result.startsWith("\ufeff")) {
                result = result.substring(1);
            }
            try {
                JSONObject object = new JSONObject(result);
                // Status 200 means the number may be used; any other status is reported as already
                // bound.
                if (object.getString("status").equals("200")) {
                    // Requests the SMS code with handler number 3 (getcode), adding a ciphertext
                    // value that ToolUtils.getParam derives from the same number.
                    Client.getInstance().getService(new MyThreadNew(ChangePhoneActivityNext.this,
                            handler, "base/send_msg", "mobile=" + changephone_editone.getText().toString().trim() +
                            "&ciphertext=" + ToolUtils.getParam(changephone_editone.getText().toString().trim()), 3, 0));
                    // This toast appears before the send_msg reply arrives; getcode then shows its
                    // own success or failure toast.
                    Toast.makeText(ChangePhoneActivityNext.this, "发送验证码成功", Toast.LENGTH_SHORT).show();
                    // Set again so the button stays locked until the countdown's 0 tick.
                    codeRequesting = true;
                    new Thread(new TimeThread()).start();
                } else {
                    Toast.makeText(ChangePhoneActivityNext.this, "手机号码已被绑定，请重新输入", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // A malformed reply is only logged; codeRequesting is already false, so the button
                // works again.
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取验证码
     */
    public void getcode(String result) {
        Log.e("======", "===result==>" + result);
        // An empty reply is ignored with no toast.
        if (!result.equals("")) {
            if (result.startsWith("\ufeff")) {
                result = result.substring(1);
            }
            try {
                JSONObject object = new JSONObject(result);
                if (object.getString("status").equals("200")) {
                    toast("发送验证码成功");
                } else {
                    toast("获取验证码失败");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the modify_phone_two reply: 200 completes the rebind, 400 shows the server's msg
     * text, and any other status shows a generic network toast.
     */
    private void getResult(String result) {
        Log.e("==result===", "=====>" + result);
        if (!result.equals("")) {
            if (result.startsWith("\ufeff")) {
                result = result.substring(1);
            }
            try {
                JSONObject object = new JSONObject(result);
                if (object.getString("status").equals("200")) {
                    // The success screen is started before finish so it takes this activity's
                    // place.
                    Intent intent = new Intent(ChangePhoneActivityNext.this, ChangePhoneActivityThree.class);
                    startActivity(intent);
                    // commit writes the new number before the event below is posted, so anything
                    // reacting to that event can already see it.
                    sharedPreferences.edit().putString("mobile", changephone_editone.getText().toString().trim()).commit();
                    EventBus.getDefault().post(new LoginStatus("action_infoupdate"));
                    finish();
                } else if (object.getString("status").equals("400")) {
                    toast(object.getString("msg"));
                } else {
                    toast("网络加载慢，请检查网络");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Counts down on a background thread: count drops before each one-second sleep, so the
     * messages carry 59, 58 … 0, sixty in all, about one a second. Each goes through handler so
     * the button changes happen on the main thread. It returns early once destroyed is set;
     * exceptions are swallowed and the loop goes on.
     */
    public class TimeThread implements Runnable {
        @Override
        public void run() {
            int count = 60;
            while (count > 0) {
                count--;
                try {
                    Thread.sleep(1000);
                    if (destroyed) {
                        return;
                    }
                    Message message = new Message();
                    message.what = 2;
                    message.arg1 = count;
                    handler.sendMessage(message);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Builds the cancel confirmation with sureClick as its confirm action; sureClick finishes this
     * activity and drops the rebind at step two.
     */
    private void backDialog() {
        deleteDialog = new DeleteDialog(ChangePhoneActivityNext.this, false,
                "确定取消更换手机号码", "确定", sureClick);
    }

    private View.OnClickListener sureClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * The back key is consumed and opens the confirm dialog instead of closing the screen; any
     * other key returns false without calling the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backDialog();
            ret = true;
        }
        return ret;

    }
}
