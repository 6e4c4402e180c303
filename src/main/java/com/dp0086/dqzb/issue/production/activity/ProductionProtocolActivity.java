/*
 * Shows an agreement screen for one of three flows, chosen by the "jumpType" extra: "auth",
 * "release" or "tender". A six-second countdown keeps the confirm button showing a timer, and only
 * after it ends are click listeners attached to the checkbox and its row. The isCheck flag tracks
 * the checkbox and gates the confirm button. For "auth", confirming opens a person or company
 * authentication screen. For "release" and "tender", confirming first posts the agreement, and the
 * reply triggers either a task submission or a bid submission. Every network reply comes back
 * through one Handler, keyed by message codes 1 to 4.
 */
package com.dp0086.dqzb.issue.production.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.Commond_Dialog;
import com.dp0086.dqzb.util.SaveProActivityUtils;
import com.orhanobut.hawk.Hawk;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 生产协议
 */
public class ProductionProtocolActivity extends CommentActivity implements View.OnClickListener {

    /**
     * Filled by ButterKnife.bind in onCreate and cleared again in onDestroy.
     */
    @Bind(R.id.webView)
    WebView webView;
    @Bind(R.id.checkbox)
    CheckBox checkbox;
    @Bind(R.id.ll_checkbox)
    LinearLayout llCheckbox;
    @Bind(R.id.btn_commite)
    Button btnCommite;
    @Bind(R.id.tv_checkbox)
    TextView tvCheckbox;

    /**
     * Holds the checkbox state that the confirm button checks. It is changed only by the two
     * toggle branches in onClick and by the countdown's onFinish.
     */
    private boolean isCheck;
    /**
     * Expected to be "auth", "release" or "tender". Any other value matches no case in the
     * switches, so those steps do nothing.
     */
    private String type;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_production_protocol);
        // Must run before initView, because initView uses the bound views right away.
        ButterKnife.bind(this);
        // The uid that every request sends is read from these preferences and falls back to "0"
        // when it is absent.
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        type = getIntent().getStringExtra("jumpType");
        initView();
    }

    private void initView() {
        checkbox.setChecked(false);
        btnCommite.setOnClickListener(this);

        // Runs for 6000 ms and ticks every 1000 ms. Integer division in onTick means that, for
        // example, 5999 ms left shows as 5.
        myCount = new MyCount(6000, 1000);
        myCount.start();

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);

        // Only the release and tender flows ask for the agreement HTML. Its reply arrives as
        // message 1 and is shown by getEntrust.
        switch (type) {
            case "auth":
                setTitle("生产认证协议");
                tvCheckbox.setText("我已阅读并同意《生产认证协议》");
                break;
            case "release":
            case "tender":
                setTitle("生产委托协议");
                tvCheckbox.setText("我已阅读并同意《生产委托协议》");
                Client.getInstance().getService(new MyThreadNew(this, handler, "task/get_task_entrust_agree", "uid=" + sharedPreferences.getString("uid", "0"), 1, 0));
                break;
        }
    }

    /**
     * The checkbox and row cases can only run after onFinish attaches their listeners. The confirm
     * button's listener is set from the start but does nothing until isCheck is true.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.checkbox:
                // Sets the checkbox explicitly and flips isCheck together with the button style,
                // so the widget, the flag and the button's look stay in step.
                if (isCheck) {
                    checkbox.setChecked(false);
                    isCheck = false;
                    btnCommite.setBackgroundResource(R.drawable.login_btn_unbg);
                    btnCommite.setTextColor(getResources().getColor(R.color.button_gray_text));
                } else {
                    checkbox.setChecked(true);
                    isCheck = true;
                    btnCommite.setBackgroundResource(R.drawable.login_btn_bg);
                    btnCommite.setTextColor(getResources().getColor(R.color.white));
                }
                break;
            case R.id.btn_commite:
                // When the box is unchecked, a tap on confirm is ignored.
                if (isCheck) {
                    switch (type) {
                        case "auth":
                            // The "tag" extra picks the authentication screen. Any other tag value
                            // just closes this screen without opening anything.
                            String tag = getIntent().getStringExtra("tag");
                            if ("person".equals(tag)) {
                                jump(this, PersonAuthActivity.class, null, null, null);
                            } else if ("company".equals(tag)) {
                                jump(this, CompanyAuthActivity.class, null, null, null);
                            }
                            finish();
                            break;
                        case "release":
                        case "tender":
                            // Records the agreement. The reply comes back as message 3, and
                            // getAgreeResult then sends the actual submission.
                            Client.getInstance().getService(new MyThreadNew(this, handler, "task/task_agreement", "uid=" + sharedPreferences.getString("uid", "0"), 3, 0));
                            break;
                    }
                }
                break;
            // Tapping the surrounding row toggles the same way as tapping the checkbox itself.
            case R.id.ll_checkbox:
                if (isCheck) {
                    checkbox.setChecked(false);
                    btnCommite.setBackgroundResource(R.drawable.login_btn_unbg);
                    btnCommite.setTextColor(getResources().getColor(R.color.button_gray_text));
                    isCheck = false;
                } else {
                    checkbox.setChecked(true);
                    isCheck = true;
                    btnCommite.setBackgroundResource(R.drawable.login_btn_bg);
                    btnCommite.setTextColor(getResources().getColor(R.color.white));
                }
                break;
        }
    }

    private Commond_Dialog commDialog;

    /**
     * Only a "200" status continues the flow: it stores "task_agree" as "1" in Hawk, then sends
     * the caller's params as a new task (reply code 2) or a bid (reply code 4). A "400" status
     * shows the server's message, "network" asks the user to check the connection, any other
     * status is ignored, and malformed JSON is only logged.
     */
    private void getAgreeResult(String obj) {
        if (!TextUtils.isEmpty(obj)) {
            try {
                JSONObject jsonObject = new JSONObject(obj);
                if (jsonObject.getString("status").equals("200")) {
                    Hawk.put("task_agree", "1");
                    // The previous screen must pass the submission fields as a serializable map
                    // under "params", and they are forwarded without changes.
                    Map<String, String> params = (Map<String, String>) getIntent().getSerializableExtra("params");
                    switch (type) {
                        case "release":
                            Client.getInstance().getService(new MyThreadNew(this, handler, "task/task_add", params, 2, 1));
                            break;
                        case "tender":
                            Client.getInstance().getService(new MyThreadNew(this, handler, "task/add_bid", params, 4, 1));
                            break;
                    }
                } else if (jsonObject.getString("status").equals("400")) {
                    toast(jsonObject.getString("msg"));
                } else if (jsonObject.getString("status").equals("network")) {
                    toast("请检查网络");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private Commond_Dialog tipDalog;
    /**
     * Used only by the tender-ended dialog: it closes the dialog, sets result code 2235 for the
     * caller and finishes.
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
     * Handles the bid reply. On success it shows a dialog whose button runs finishClick. A "400"
     * status whose message is exactly the tender-ended text gets its own dialog wired to
     * sureClick, and any other "400" message is shown as a toast.
     */
    private void getTenderResult(String obj) {
        if (!TextUtils.isEmpty(obj)) {
            try {
                JSONObject jsonObject = new JSONObject(obj);
                if (jsonObject.getString("status").equals("200")) {
                    commDialog = new Commond_Dialog(this, Boolean.valueOf(true), "投标成功，请耐心等待", "投标内容审核", "我知道了", finishClick);
                } else if (jsonObject.getString("status").equals("400")) {
                    if ("招标已结束".equals(jsonObject.getString("msg"))) {
                        tipDalog = new Commond_Dialog(this, Boolean.valueOf(false), null, "招标已结束", "确定", sureClick);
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
     * Opens ProductionHallActivity with a "from_type" equal to the current flow, then calls
     * removeAllActivity on the tracked activity list. It closes commDialog, which a success
     * handler set, and finishes.
     */
    private View.OnClickListener finishClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (type) {
                case "release":
                    Intent intent = new Intent(ProductionProtocolActivity.this, ProductionHallActivity.class);
                    intent.putExtra("from_type", "release");
                    startActivity(intent);
                    SaveProActivityUtils.getInstance().removeAllActivity();
                    break;
                case "tender":
                    jump(ProductionProtocolActivity.this, ProductionHallActivity.class, new String[]{"from_type"}, new Object[]{"tender"}, null);
                    SaveProActivityUtils.getInstance().removeAllActivity();
                    break;
            }
            commDialog.dismiss1();
            finish();
        }
    };

    /**
     * Handles the task_add reply (code 2). On success it shows a dialog built from two string
     * resources, and that dialog leads to finishClick.
     */
    private void getResult(String obj) {
        if (!TextUtils.isEmpty(obj)) {
            try {
                JSONObject jsonObject = new JSONObject(obj);
                if (jsonObject.getString("status").equals("200")) {
                    commDialog = new Commond_Dialog(this, Boolean.valueOf(true),
                            getResources().getString(R.string.pro_release_one),
                            getResources().getString(R.string.pro_release_two), "我知道了", finishClick);
                } else if (jsonObject.getString("status").equals("400")) {
                    toast(jsonObject.getString("msg"));
                } else if (jsonObject.getString("status").equals("network")) {
                    toast("请检查网络");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Expects the agreement HTML under content.content and renders it with an empty base URL as
     * UTF-8 text/html.
     */
    private void getEntrust(String obj) {
        if (!TextUtils.isEmpty(obj)) {
            try {
                JSONObject jsonObject = new JSONObject(obj);
                if (jsonObject.getString("status").equals("200")) {
                    String content = jsonObject.getJSONObject("content").getString("content");
                    webView.loadDataWithBaseURL("", content, "text/html", "UTF-8", null);
                } else if (jsonObject.getString("status").equals("400")) {
                    toast(jsonObject.getString("msg"));
                } else if (jsonObject.getString("status").equals("network")) {
                    toast("请检查网络");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Routes each reply by its message code: 1 goes to getEntrust, 2 to getResult, 3 to
     * getAgreeResult and 4 to getTenderResult. Each route converts msg.obj with toString.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    getEntrust(msg.obj.toString());
                    break;
                case 2:
                    getResult(msg.obj.toString());
                    break;
                case 3:
                    getAgreeResult(msg.obj.toString());
                    break;
                case 4:
                    getTenderResult(msg.obj.toString());
                    break;
            }
        }
    };

    private MyCount myCount;

    // Keeps the confirm button locked until the countdown has elapsed
    private class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Shows the remaining whole seconds on the confirm button while the countdown runs.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            btnCommite.setText(millisUntilFinished / 1000 + "s后可进行操作");
        }

        /**
         * Replaces the timer text with the action label for the current flow. A CheckBox toggles
         * itself when tapped even without a listener, so it may already be checked when the timer
         * ends. That is why isCheck and the button style are synced here.
         */
        @Override
        public void onFinish() {
            switch (type) {
                case "auth":
                    btnCommite.setText("下一步");
                    break;
                case "release":
                    btnCommite.setText("确定发布");
                    break;
                case "tender":
                    btnCommite.setText("确定投标");
                    break;
            }
            if (checkbox.isChecked()) {
                btnCommite.setBackgroundResource(R.drawable.login_btn_bg);
                btnCommite.setTextColor(getResources().getColor(R.color.white));
                isCheck = true;
            }
            // Attaching the toggle listeners only now means taps during the countdown never go
            // through onClick.
            llCheckbox.setOnClickListener(ProductionProtocolActivity.this);
            checkbox.setOnClickListener(ProductionProtocolActivity.this);
            myCount.cancel();
        }
    }

    /**
     * Cancels the timer so that neither onTick nor onFinish touches views after ButterKnife.unbind
     * has cleared them.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        myCount.cancel();
        ButterKnife.unbind(this);
    }
}
