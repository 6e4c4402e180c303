/*
 * Collects feedback text and a contact, and posts them with the stored uid to user/opinion. Both
 * EditTexts use this activity as their TextWatcher, which shows the button as active only while
 * both fields are non-blank and keeps a length count of the feedback. onClick sends the request
 * through Client as a MyThreadNew task and shows progress. The handler passes each message whose
 * what is 1 to judgeresult, which hides the progress and closes the screen on status 200; messages
 * whose what is 0 do nothing.
 */
package com.dp0086.dqzb.my.setting.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyApplication;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.util.CommentActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdviceActivity extends CommentActivity implements View.OnClickListener, TextWatcher {

    private EditText advice_edittext;
    private EditText advice_phone;
    private TextView advice_hint;
    private Button advice_commite;
    private Handler handler;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_advice);
        setTitle("建议反馈");
        MyApplication.getInstance().addActivity(this);
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        // Created on the main thread, so judgeresult runs there and can show toasts and call
        // finish.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:

                        break;
                    case 1:
                        judgeresult(msg.obj.toString());
                        break;
                }
            }
        };
        initview();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.advice_commite:
                // If either field is blank after trimming, the tap does nothing and shows no
                // message.
                if (!advice_edittext.getText().toString().trim().equals("") && !advice_phone.getText().toString().trim().equals("")) {
                    Map<String, String> map = new HashMap<>();
                    // The uid is read from the shared preferences; if none is stored, the default
                    // given here is sent instead.
                    map.put("id", sharedPreferences.getString("uid", ""));
                    // Trimming is used only for the check above, so the text is sent with any
                    // leading and trailing spaces.
                    map.put("content", advice_edittext.getText().toString());
                    map.put("contact", advice_phone.getText().toString());
                    Client.getInstance().getService(new MyThreadNew(AdviceActivity.this, handler, "user/opinion", map, 1, 1));
                    // Progress is shown once the request is queued, and judgeresult hides it when
                    // any reply arrives.
                    loadProgress();
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs for edits in either field, since both register this watcher.
        if (!advice_edittext.getText().toString().trim().equals("") && !advice_phone.getText().toString().trim().equals("")){
            advice_commite.setBackgroundResource(R.drawable.login_btn_bg);
            advice_commite.setTextColor(Color.parseColor("#ffffffff"));
        }else {
            advice_commite.setBackgroundResource(R.drawable.login_btn_unbg);
            advice_hint.setText(String.valueOf(advice_edittext.getText().toString().length()));
        }
        // This block decides what advice_hint finally shows, which is the untrimmed length of the
        // feedback; for example, "ab " gives 3, and an empty field gives 0.
        if (advice_edittext.getText().toString().equals("")) {
            advice_hint.setText("0");
        } else {
            advice_hint.setText(String.valueOf(advice_edittext.getText().toString().length()));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void initview() {
        advice_edittext = (EditText) findViewById(R.id.advice_edittext);
        advice_commite = (Button) findViewById(R.id.advice_commite);
        advice_phone = (EditText) findViewById(R.id.advice_phone);
        advice_hint = (TextView) findViewById(R.id.advice_hint);

        advice_edittext.addTextChangedListener(this);
        advice_phone.addTextChangedListener(this);
        advice_commite.setOnClickListener(this);
    }

    /**
     * An empty reply is reported as a failure, and a leading byte order mark is removed before parsing.
     */
    public void judgeresult(String str) {
        // Progress is dismissed as soon as any reply arrives.
        loadDismiss();
        if (!str.equals("")){
            if(str.startsWith("\ufeff")){
                str =str.substring(1);
            }
            try {
                JSONObject jsonObject = new JSONObject(str);
                if (jsonObject.getString("status").equals("200")) {
                    // A success toast, followed by finish, which closes the screen.
                    showToast(AdviceActivity.this, "提交成功", R.drawable.success_register);
                    finish();
                } else if (jsonObject.getString("status").equals("400")) {
                    toast("提交失败");
                } else if (jsonObject.getString("status").equals("network")) {
                    toast("网络加载慢，请检查网络");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A reply that fails to parse is also reported as a failure, unlike a parsed reply
                // with an unknown status, which shows nothing.
                toast("提交失败");
            }
        } else {
            toast("提交失败");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate.
        MyApplication.getInstance().removeActivity(this);
    }
}
