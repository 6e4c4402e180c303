/*
 * Lets the user edit the saved detailed address and send it to the server. The field is pre-filled
 * from the shared preference "detailAddress", and a clear button is shown only while the text is
 * not blank. Saving posts the user's "uid" and the trimmed address to "user/update_user_info". The
 * reply comes back through the handler as message 0 and goes to getResult. On status 200 the
 * address is stored, a LoginStatus "action_infoupdate" event is posted and the screen closes.
 */
package com.dp0086.dqzb.my.setting.district.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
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
import com.dp0086.dqzb.my.util.eventbus.LoginStatus;
import com.dp0086.dqzb.util.CommentActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailDistrictActivity extends CommentActivity implements View.OnClickListener {

    private EditText dd_edit;
    private SharedPreferences sharedPreferences;
    private ImageView detail_district_delete;
    /**
     * Created in onCreate on the main thread, so getResult runs there and can touch views and show
     * toasts.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_detaildistrict);
        setTitle("详细地址");
        MyApplication.getInstance().addActivity(this);

        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        // Assumes the message always carries a non-null obj; the reply body is
                        // passed on as text.
                        getResult(msg.obj.toString());
                        break;
                }
            }
        };

        initView();
        initData();
        initListener();
    }

    private void initView() {
        dd_edit = (EditText)findViewById(R.id.detail_district_edit);
        findViewById(R.id.right_title).setVisibility(View.VISIBLE);
        findViewById(R.id.right_title).setOnClickListener(this);
        ((TextView)findViewById(R.id.right_title)).setText("保存");
        detail_district_delete = (ImageView)findViewById(R.id.detail_district_delete);
        detail_district_delete.setOnClickListener(this);
    }

    private void initData() {
        // A stored literal "null" text is treated the same as no address, so the field starts
        // empty and the clear button stays hidden.
        if(sharedPreferences.getString("detailAddress","").equals("null") || sharedPreferences.getString("detailAddress","").equals("")) {
            dd_edit.setText("");
            detail_district_delete.setVisibility(View.GONE);
        }else {
            dd_edit.setText(sharedPreferences.getString("detailAddress",""));
            // Puts the cursor after the pre-filled text so the user can keep typing at the end.
            dd_edit.setSelection(dd_edit.getText().toString().length());
            detail_district_delete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_district_delete:
                dd_edit.setText("");
                // Clearing the text fires the text watcher, which hides this clear button again.
                dd_edit.requestFocus();
                break;
            case R.id.right_title:
                // Input that is only whitespace counts as empty, so nothing is sent.
                if(dd_edit.getText().toString().trim().equals("")) {
                    Toast.makeText(this,"请输入详细地址",Toast.LENGTH_SHORT).show();
                }else {
                    Map<String,String> parmas = new HashMap<String,String>();
                    parmas.put("id",sharedPreferences.getString("uid",""));
                    parmas.put("address",dd_edit.getText().toString().trim());

                    // The handler only reacts to what 0, which is the same number passed here as
                    // the fifth argument.
                    Client.getInstance().getService(new MyThreadNew(this,handler,"user/update_user_info",parmas,0,1));
                    // The progress indicator stays until getResult calls loadDismiss, whatever the
                    // reply is.
                    loadProgress();
                }
                break;
        }
    }

    private void initListener() {
        dd_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming means spaces alone hide the clear button, matching the save check in
                // onClick.
                if(!TextUtils.isEmpty(s.toString().trim())) {
                    detail_district_delete.setVisibility(View.VISIBLE);
                }else {
                    detail_district_delete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate so the application's activity list does not keep this
        // finished screen.
        MyApplication.getInstance().removeActivity(this);
    }

    public void getResult(String result) {
        loadDismiss();
        if (!result.equals("")) {
            // Removes a leading byte order mark, because JSONObject would fail to parse text that
            // starts with it.
            if(result.startsWith("\ufeff")){
                result = result.substring(1);
            }
            try {
                JSONObject object = new JSONObject(result);
                if (object.getString("status").equals("200")) {
                    // commit writes the value synchronously, so it is stored before the event is
                    // posted and the screen finishes.
                    sharedPreferences.edit().putString("detailAddress",dd_edit.getText().toString().trim()).commit();
                    EventBus.getDefault().post(new LoginStatus("action_infoupdate"));
                    Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else if (object.getString("status").equals("400")) {
                    Toast.makeText(this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "网络加载慢，请检查网络", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this, "网络加载慢，请检查网络", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "网络加载慢，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

}
