/*
 * Lets the user enter a bid price and description for a task and submit them. The stored
 * task_agree flag decides where a submission goes: to ProductionProtocolActivity for a result
 * first, or straight to the task/add_bid request. Replies come back through handler, which
 * dispatches on msg.what to getTenderResult or getServiceNum. One text watcher on both fields
 * restyles the submit button and updates the description counter. Result code 2235 goes back to
 * the caller when bidding has closed or when the protocol screen returns it.
 */
package com.dp0086.dqzb.issue.production.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.bean.ServerPhoneBean;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.Commond_Dialog;
import com.dp0086.dqzb.util.SaveProActivityUtils;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TenderActivity extends CommentActivity implements TextWatcher{

    @Bind(R.id.et_production_project_money)
    EditText etProductionProjectMoney;
    @Bind(R.id.et_production_describe)
    EditText etProductionDescribe;
    @Bind(R.id.tv_describe_num)
    TextView tvDescribeNum;
    @Bind(R.id.btn_tb)
    Button btnTb;
    @Bind(R.id.right_title)
    TextView rightTitle;
    /**
     * Hawk task_agree value, read once in onCreate. "0" (also the default) routes submissions
     * through the protocol screen and "1" sends them directly. Any other value matches no case, so
     * the button keeps its layout text and a submission does nothing.
     */
    private String taskAgree;
    private Commond_Dialog commDialog;
    private SharedPreferences sharedPreferences;
    private Commond_Dialog tipDalog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tender);
        ButterKnife.bind(this);
        SaveProActivityUtils.getInstance().addActivity(this);
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        setTitle("我要投标");
        taskAgree = Hawk.get("task_agree", "0");
        switch (taskAgree) {
            case "0":
                btnTb.setText("下一步");
                break;
            case "1":
                btnTb.setText("确定投标");
                break;
        }
        // The activity itself is the watcher for both fields, so editing either one reruns
        // onTextChanged.
        etProductionDescribe.addTextChangedListener(this);
        etProductionProjectMoney.addTextChangedListener(this);
        rightTitle.setVisibility(View.VISIBLE);
        rightTitle.setText("联系客服");
    }

    @OnClick({R.id.btn_tb, R.id.right_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_tb:
                String price = etProductionProjectMoney.getText().toString().trim();
                String content = etProductionDescribe.getText().toString().trim();
                // Both fields are checked after trimming. If either is blank the tap does nothing,
                // even though onTextChanged has only greyed the button.
                if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(content)) {
                    // tid comes from the launching intent and is null if the extra is missing;
                    // HashMap accepts the null value.
                    String tid = getIntent().getStringExtra("tid");
                    Map<String, String> params = new HashMap<>();
                    params.put("uid", sharedPreferences.getString("uid","0"));
                    params.put("tid", tid);
                    params.put("price", price);
                    params.put("content", content);
                    switch (taskAgree) {
                        case "0":
                            Intent intent = new Intent(this,ProductionProtocolActivity.class);
                            intent.putExtra("jumpType", "tender");
                            // HashMap is Serializable, so the map can travel as an extra; 2234 is
                            // the request code onActivityResult checks.
                            intent.putExtra("params",(Serializable) params);
                            startActivityForResult(intent,2234);
                            break;
                        case "1":
                            // The 1 passed here matches handler's case 1, which hands the reply to
                            // getTenderResult.
                            Client.getInstance().getService(new MyThreadNew(TenderActivity.this, handler, "task/add_bid", params, 1, 1));
                            break;
                    }
                }
                break;
            case R.id.right_ll:
                Client.getInstance().getService(new MyThreadNew(TenderActivity.this,handler, "base/get_service_phone","",2,0));
                break;
        }
    }

    /**
     * Built while the activity is constructed, so it uses that thread's looper and handleMessage
     * can update views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:  //获取投标结果
                    getTenderResult(msg.obj.toString());
                    break;
                case 2: //获取客服电话
                    getServiceNum(msg.obj.toString());
                    break;

            }
        }
    };

    private void getServiceNum(String result) {
        if (!result.equals("")){
            // Strip a leading byte-order mark so the text begins with the JSON object JSONObject
            // expects.
            if(result.startsWith("\ufeff")){
                result = result.substring(1);
            }
            try{
                JSONObject object = new JSONObject(result);
                // On 200 the whole reply is parsed again with Gson into ServerPhoneBean, and
                // callDialog runs only when work_phone is non-empty. Other statuses and JSON
                // errors show nothing.
                if(object.getString("status").equals("200")){
                    Gson gson = new Gson();
                    ServerPhoneBean serverPhoneBean = gson.fromJson(result, ServerPhoneBean.class);
                    if (serverPhoneBean.getData().getWork_phone()!= null && ! serverPhoneBean.getData().getWork_phone().equals("")){
                        callDialog(serverPhoneBean.getData().getWork_phone(), this);
                    }
                }else if(object.getString("status").equals("400")){
                    Toast.makeText(TenderActivity.this,"获取客服电话失败,请稍后重试",Toast.LENGTH_SHORT).show();
                }else if (object.getString("status").equals("network")) {
                    Toast.makeText(TenderActivity.this,"网络没有连接，请检查网络",Toast.LENGTH_SHORT).show();
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * On 200 this builds the success Commond_Dialog wired to finishClick. On 400, a msg exactly
     * equal to 招标已结束 builds tipDalog wired to sureClick, and any other msg is toasted. A
     * JSONException, such as a missing status key, is only logged.
     */
    private void getTenderResult(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("status").equals("200")) {
                    commDialog = new Commond_Dialog(this, true, "投标成功，请耐心等待", "投标内容审核",
                            "我知道了", finishClick);
                } else if (jsonObject.getString("status").equals("400")) {
                    if ("招标已结束".equals(jsonObject.getString("msg"))) {
                        tipDalog = new Commond_Dialog(this, false, null, "招标已结束", "确定", sureClick);
                    } else {
                        toast(jsonObject.getString("msg"));
                    }
                } else if (jsonObject.getString("status").equals("network")) {
                    toast("请检查网络");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Finishes with 2235, the same code onActivityResult passes up from the protocol screen, so
     * the caller sees one outcome for both paths.
     */
    private View.OnClickListener sureClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            tipDalog.dismiss1();
            setResult(2235);
            finish();
        }
    };

    /**
     * Opens ProductionHallActivity with from_type "tender", then clears the activities registered
     * with SaveProActivityUtils, including this one, which onCreate added.
     */
    private View.OnClickListener finishClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            commDialog.dismiss1();
            jump(TenderActivity.this, ProductionHallActivity.class, new String[]{"from_type"}, new Object[]{"tender"}, null);
            SaveProActivityUtils.getInstance().removeAllActivity();
        }
    };

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Both fields share this watcher, so s is ignored and both fields are reread. Only the
     * button's look changes: enabled style when both trimmed values are non-empty, grey otherwise.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String price = etProductionProjectMoney.getText().toString().trim();
        String content = etProductionDescribe.getText().toString().trim();
        if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(content)) {
            btnTb.setBackgroundResource(R.drawable.login_btn_bg);
            btnTb.setTextColor(getResources().getColor(R.color.white));
        } else {
            btnTb.setBackgroundResource(R.drawable.login_btn_unbg);
            btnTb.setTextColor(getResources().getColor(R.color.button_gray_text));
        }
        // Counts untrimmed characters, e.g. "ab  " shows "4/200"; the 200 is only display text
        // here.
        tvDescribeNum.setText(etProductionDescribe.getText().toString().length() + "/200");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Removes this screen from the SaveProActivityUtils list that onCreate added it to.
        SaveProActivityUtils.getInstance().removeActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the protocol screen's 2235 reply is acted on: it is passed up and this screen
        // closes. Any other result leaves the form open.
        if(requestCode == 2234 && resultCode == 2235){
            setResult(2235);
            finish();
        }
    }
}
