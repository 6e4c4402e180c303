/*
 * Lets the user edit their nickname and save it to the server. onCreate reads the current nickname
 * from the launching Intent's extras, fills the input and wires the delete icon and the "保存" title
 * button. A click on that button checks the text locally, sends it to "user/update_user_info"
 * together with the stored uid, and shows a progress indicator. The reply comes back through the
 * Handler to judgeresult. On status "200", judgeresult writes the new name into SharedPreferences
 * as "uname", posts a LoginStatus event and closes the screen.
 */
package com.dp0086.dqzb.my.setting.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyApplication;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.main.home.Utils;
import com.dp0086.dqzb.my.util.eventbus.LoginStatus;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.ToolUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

//修改用户信息
public class ReviseInfoActivity extends CommentActivity implements View.OnClickListener, TextWatcher {
    /**
     * Receives the server reply on the main thread; message 1 carries the raw response text for
     * judgeresult.
     */
    private Handler handler;

    private EditText reviseinfo_input;
    private ImageView reviseinfo_delete;

    private Bundle bundle;
    private String backcontent;

    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_reviseinfo);
        setTitle("昵称");
        MyApplication.getInstance().addActivity(this);
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        Intent intent = getIntent();
        bundle = intent.getExtras();
        // The nickname passed in by the caller under "content". It seeds the input and is
        // overwritten with the saved text once the save succeeds.
        backcontent = bundle.getString("content");

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        //保存
                        judgeresult(msg.obj.toString());
                        break;
                }
            }
        };

        initview();
        initdate();
    }

    public void initview() {
        reviseinfo_input = (EditText) findViewById(R.id.reviseinfo_input);
        reviseinfo_input.addTextChangedListener(this);
        reviseinfo_delete = (ImageView) findViewById(R.id.reviseinfo_delete);
        reviseinfo_delete.setOnClickListener(this);

        findViewById(R.id.right_title).setVisibility(View.VISIBLE);
        findViewById(R.id.right_title).setOnClickListener(this);
        ((TextView) findViewById(R.id.right_title)).setText("保存");
        Utils.setEditTextInhibitInputSpace(reviseinfo_input);
    }

    public void initdate() {
        reviseinfo_input.setText(backcontent);
        // Puts the cursor after the last character of the prefilled nickname rather than at the
        // start.
        reviseinfo_input.setSelection(reviseinfo_input.getText().toString().length());
        ToolUtils.isShowDelete(reviseinfo_input, reviseinfo_delete);
    }

    //保存返回的结果 判断是否保存成功
    public void judgeresult(String result) {
        // An empty reply is treated as a failed save.
        if (!result.equals("")) {
            // Drops a leading Unicode byte order mark, which JSONObject would otherwise reject as
            // invalid JSON.
            if (result.startsWith("\ufeff")) {
                result = result.substring(1);
            }

            try {
                JSONObject jsonObject = new JSONObject(result);
                // Dismissed as soon as the reply parses, so the progress indicator closes for
                // every status, including ones with no matching branch.
                loadDismiss();
                if (jsonObject.getString("status").equals("200")) {
                    //执行修改
                    backcontent = reviseinfo_input.getText().toString();
                    // When the new nickname equals the stored mobile number, "uname" gets a masked
                    // form: characters 0–2, then "****", then characters 7–10. For example
                    // "01234567890" is stored as "012****7890".
                    if (backcontent.equals(sharedPreferences.getString("mobile", ""))) {
                        sharedPreferences.edit().putString("uname", backcontent.substring(0, 3) + "****" + backcontent.substring(7, 11)).commit();

                    } else {
                        sharedPreferences.edit().putString("uname", backcontent).commit();

                    }
                    //通知用户信息已更新 当前Activity销毁
                    EventBus.getDefault().post(new LoginStatus("action_infoupdate"));
                    toast("保存成功");
                    finish();
                } else if (jsonObject.getString("status").equals("400")) {
                    toast("保存失败");
                } else if (jsonObject.getString("status").equals("network")) {
                    toast("网络加载慢，请检查网络");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                loadDismiss();
                toast("保存失败");
            }
        } else {
            loadDismiss();
            toast("保存失败");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_title:
                //保存
                if (reviseinfo_input.getText().toString().equals("")) {
                    Toast.makeText(ReviseInfoActivity.this, "请输入昵称", Toast.LENGTH_SHORT).show();
                } else if (reviseinfo_input.getText().toString().length() > 6) {
                    Toast.makeText(ReviseInfoActivity.this, "请不要超过6个字数限制", Toast.LENGTH_SHORT).show();
                } else {
                    // LinkedHashMap keeps the parameters in insertion order, id first and then
                    // name.
                    Map<String, String> parmas = new LinkedHashMap<>();
                    parmas.put("id", sharedPreferences.getString("uid", ""));
                    parmas.put("name", reviseinfo_input.getText().toString());
                    Client.getInstance().getService(new MyThreadNew(this, handler, "user/update_user_info", parmas, 1, 1));
                    // Stays visible until judgeresult dismisses it.
                    loadProgress();
                }
                break;

            case R.id.reviseinfo_delete:
                // Clearing the text fires onTextChanged, which re-evaluates the delete icon.
                reviseinfo_input.setText("");
                break;

            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit so the delete icon's visibility follows the current text.
        ToolUtils.isShowDelete(reviseinfo_input, reviseinfo_delete);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
