/*
 * First step of changing the account's bound phone number: the stored number is shown masked, the
 * user asks for an SMS code for it, and the code is sent for checking before
 * ChangePhoneActivityNext opens. Requests go through Client and MyThreadNew with this activity's
 * handler; handler sends what 0 to getResult, what 1 to getcode, and what 2 drives the countdown
 * on the code button. TimeThread posts those what-2 ticks from a background thread. It stops when
 * the shared destroyed flag is set in onDestroy. The back key and the title back button both ask
 * for confirmation before finishing.
 */
package com.dp0086.dqzb.my.setting.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyApplication;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.DeleteDialog;
import com.dp0086.dqzb.util.ToolUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePhoneActivity extends CommentActivity implements TextWatcher{

    private TextView changephone_textone,changephone_texttwo,changephone_textthree,changephone_changetext;
    private ImageView changephone_image;
    private EditText changephone_editone,changephone_edittwo;
    private Button changephone_getchacode,changephone_next;
    private SharedPreferences sharedPreferences;
    private Handler handler;
    /**
     * Written on the main thread in onDestroy and read by TimeThread on its own thread; volatile
     * makes the write visible there without locking.
     */
    private volatile boolean destroyed;
    private TextView textView_start;
    private DeleteDialog deleteDialog;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_setting_changephone);
        MyApplication.getInstance().addActivity(this);
        setTitle("更换绑定手机");
        sharedPreferences= MyContext.getInstance().getSharedPreferences();
        // Created in onCreate, so the no-argument Handler binds to the main thread's Looper and
        // handleMessage may touch views even for messages sent from TimeThread.
        handler=new Handler(){
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        getResult(msg.obj.toString());
                        break;
                    case 1:
                        getcode(msg.obj.toString());
                        break;
                    case 2:
                        // arg1 counts the seconds left. At 0 the button is restored, and its click
                        // resends the code and starts a new 60-second countdown.
                        if (msg.arg1 == 0) {
                            changephone_getchacode.setText("重新获取");
                            changephone_getchacode.setBackgroundResource(R.drawable.login_btn_bg);
                            changephone_getchacode.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Client.getInstance().getService(new MyThreadNew(ChangePhoneActivity.this, handler, "base/send_msg",
                                            "mobile=" + sharedPreferences.getString("mobile", "") + "&ciphertext=" + ToolUtils.getParam(sharedPreferences.getString("mobile", "")), 1,
                                            0));
                                    // Dropping the listener blocks a second send until the next
                                    // tick installs the no-op listener below.
                                    changephone_getchacode.setOnClickListener(null);
                                    new Thread(new TimeThread()).start();
                                }
                            });
                        } else {
                            // While seconds remain, the button shows them, looks disabled and gets
                            // an empty listener, so taps do nothing; for example arg1 = 42 shows
                            // 倒计时(42s).
                            changephone_getchacode.setText("倒计时(" + msg.arg1 + "s)");
                            changephone_getchacode.setBackgroundResource(R.drawable.login_btn_unbg);
                            changephone_getchacode.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        initView();
        initData();
        initListener();
    }


    private void initView() {
    changephone_textone = (TextView) findViewById(R.id.changephone_textone);
        changephone_texttwo = (TextView) findViewById(R.id.changephone_texttwo);
        changephone_textthree = (TextView) findViewById(R.id.changephone_textthree);
        changephone_changetext = (TextView) findViewById(R.id.changephone_changetext);
        changephone_image = (ImageView) findViewById(R.id.changephone_image);
        changephone_editone = (EditText) findViewById(R.id.changephone_editone);
        changephone_edittwo = (EditText) findViewById(R.id.changephone_edittwo);
        // Both fields share this activity as their TextWatcher, so a change in either re-runs
        // onTextChanged to restyle the next button.
        changephone_editone.addTextChangedListener(this);
        changephone_edittwo.addTextChangedListener(this);
        changephone_getchacode = (Button) findViewById(R.id.changephone_getchacode);
        changephone_next = (Button) findViewById(R.id.changephone_next);
        textView_start = (TextView) findViewById(R.id.textView_start);
    }

    private void initData() {
        changephone_changetext.setText("更换手机前须核实您原手机的信息");
        changephone_editone.setHint("请输入您原有的手机号码");
        changephone_image.setImageResource(R.drawable.setting_changephone1);
        // changephone_textone is shown in blue and the other two in dark gray, marking the first
        // of the three labels as current.
        changephone_textone.setTextColor(getResources().getColor(R.color.bluecolor));
        changephone_texttwo.setTextColor(getResources().getColor(R.color.darkgray));
        changephone_textthree.setTextColor(getResources().getColor(R.color.darkgray));
        changephone_editone.setBackgroundColor(Color.WHITE);
    }

    @Override
    public void setTitle(String string) {
        super.setTitle(string);
        // Needs the layout already set, since it looks up conversation_back; onCreate calls it
        // right after setContentView.
        findViewById(R.id.conversation_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backDialog();
            }
        });
    }

    /**
     * The masked number is shown only when the stored number has at least seven characters, as
     * substring needs that. For example, 13812345678 shows as 138****5678.
     */
    private void initListener() {
        //获取手机号码前三位 + **** ++后四位
        String phone=sharedPreferences.getString("mobile", "");
        textView_start.setText("您原有的手机号码：");
        if (phone.length() >= 7) {
            changephone_editone.setText(phone.substring(0, 3) + "****" + phone.substring(7));
        }

        changephone_editone.setTextColor(getResources().getColor(R.color.bluecolor));
        // The field only displays the masked number; the requests below read the full number from
        // the preferences, never from this field.
        changephone_editone.setFocusable(false);
        changephone_editone.setFocusableInTouchMode(false);

        changephone_getchacode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no stored number the click does nothing and no countdown starts.
                if (!sharedPreferences.getString("mobile", "").equals("")) {
                    Client.getInstance().getService(new MyThreadNew(ChangePhoneActivity.this, handler, "base/send_msg",
                            "mobile=" + sharedPreferences.getString("mobile", "") + "&ciphertext=" + ToolUtils.getParam(sharedPreferences.getString("mobile", "")), 1, 0));
                    changephone_getchacode.setOnClickListener(null);
                    // The countdown starts as soon as the request is queued, without waiting for
                    // the reply, so it runs its full 60 seconds even if sending fails.
                    new Thread(new TimeThread()).start();
                }
            }
        });

        changephone_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone=sharedPreferences.getString("mobile", "");
                String code=changephone_edittwo.getText().toString().trim();
                // Both the stored number and the trimmed code must be non-empty; otherwise the tap
                // sends nothing and shows no message.
                if (!phone.equals("") && !code.equals("")) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("mobile", phone);
                    params.put("code", code);
                    Client.getInstance().getService(new MyThreadNew(ChangePhoneActivity.this, handler, "user/modify_phone_one", params, 0, 1));
                }
            }
        });
    }

    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // Clears any countdown ticks still queued so none reach handleMessage after the views are
        // gone.
        handler.removeCallbacksAndMessages(null);
        MyApplication.getInstance().removeActivity(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Comparing with false leaves the boolean unchanged. Since the first field holds the
        // masked number whenever seven or more digits are stored, the style in practice follows
        // the code field. This only changes the look; the click handler does its own check.
        if(!changephone_editone.getText().toString().trim().equals("") && !changephone_edittwo.getText().toString().trim().equals("")!=false){
            changephone_next.setBackgroundResource(R.drawable.login_btn_bg);
            changephone_next.setTextColor(getResources().getColor(R.color.white));
        }else{
            changephone_next.setBackgroundResource(R.drawable.login_btn_unbg);
            changephone_next.setTextColor(getResources().getColor(R.color.button_gray_text));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public class TimeThread implements Runnable {

        @Override
        public void run() {
            // i is lowered before each sleep, so the ticks carry 59, 58 … 0, one per second, and
            // the last one (0) re-enables the button.
            for (int i = 60; i > 0; ) {
                i = i - 1;
                try {
                    Thread.sleep(1000);
                    // Checked after every sleep, so the thread ends within about a second of
                    // onDestroy.
                    if (destroyed) {
                        return;
                    }
                    Message msg1 = new Message();
                    msg1.what = 2;
                    msg1.arg1 = i;
                    handler.sendMessage(msg1);
                } catch (Exception ex) {
                }
            }
        }
    }

    public void getcode(String result){
        if(!result.equals("")){
            // A leading U+FEFF byte-order mark would make JSONObject fail to parse, so it is cut
            // off first.
            if(result.startsWith("\uFEFF")){
                result=result.substring(1);
            }
            try{
                JSONObject json=new JSONObject(result);
                // The status is compared as the string "200". A missing status throws
                // JSONException, which is only printed, so no toast appears.
                if(json.getString("status").equals("200")){
                     toast("发送验证码成功");
                }else{
                    toast("获取验证码失败");
                }
            }catch(JSONException e){
                e.printStackTrace();
            }
        }
    }

    private void getResult(String result) {
        // Logs the raw reply at error level before parsing.
        Log.e("=====", "====>" +result);
        if(!result.equals("")){
            if(result.startsWith("\uFEFF")){
                result=result.substring(1);
            }
            try{
                JSONObject json=new JSONObject(result);
                // On success the next step opens and this activity finishes, so back from there
                // does not return here.
                if(json.getString("status").equals("200")){
                    Intent in=new Intent(ChangePhoneActivity.this,ChangePhoneActivityNext.class);
                    startActivity(in);
                    finish();
                }else if(json.getString("status").equals("400")){
                    toast(json.getString("msg"));
                }else{
                    toast("网络加载慢，请检查网络");
                }
            }catch(JSONException e){
                e.printStackTrace();
            }

        }
    }


    private void backDialog() {
        // A new dialog is built on every back request. Only its confirm action, sureClick,
        // finishes the activity.
        deleteDialog = new DeleteDialog(ChangePhoneActivity.this, false,
                "确定取消更换手机号码", "确定", sureClick);
    }

    private View.OnClickListener sureClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true, so the activity closes only through the
        // dialog. Other keys return false, reporting them as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backDialog();
            return true;
        }
        return false;
    }


}
