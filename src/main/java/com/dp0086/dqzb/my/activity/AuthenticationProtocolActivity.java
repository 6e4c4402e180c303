/*
 * Shows an agreement page in a WebView and keeps the submit button locked behind a six-second
 * countdown before a certification request can be sent. onCreate reads a user name, a serialized
 * parameter map and a type code from the Intent, URL-encodes the name for the agreement query,
 * then starts MyCount. When the countdown ends, the checkbox row and the checkbox get click
 * listeners, and the submit button posts params to the personal or enterprise auth endpoint
 * depending on type. The reply comes back through MyHandler as message 4 and is parsed in
 * judgeresult. On status 200, judgeresult opens the result screen and closes the activities
 * registered with MyApplication's certification list.
 */
package com.dp0086.dqzb.my.activity;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyApplication;
import com.dp0086.dqzb.main.home.MyConnection;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.SeralizableMap;

import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationProtocolActivity extends CommentActivity implements View.OnClickListener {

    private WebView authenProtocol_webView_renzheng;
    private LinearLayout authenProtocol_lllayout_checkbox;
    private CheckBox authenProtocol_checkbox;
    private Button authenProtocol_commite;
    private SharedPreferences sharedPreferences;
    private MyCount myCount;
    private MyHandler handler;
    private String userName;
    /**
     * Tracks the agreement state that onClick toggles and uses to restyle the submit button; the
     * box has no listener during the countdown, so a touch can tick it natively, and onFinish
     * copies that state in here.
     */
    private boolean isCheck;
    private String type;
    private Map<String,String>params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication_protocol);
        // Registering here lets exitRenZhenActivity close this screen along with the rest of the
        // flow; onDestroy removes it again.
        MyApplication.getInstance().addRenZhenActivity(this);
        sharedPreferences = MyContext.getInstance().getSharedPreferences();
        handler = new MyHandler(this);
        userName = getIntent().getStringExtra("name");
        //取出params
        SeralizableMap seralizableMap = (SeralizableMap) getIntent().getExtras().get("params");
        params=seralizableMap.getMap();
        type=getIntent().getStringExtra("type");
        try {
            // Escapes spaces and non-ASCII characters so the name can go into the query string; if
            // the encoding throws, view setup, page loading and the timer are all skipped.
            userName = URLEncoder.encode(userName, "UTF-8");
            initView();
            initData();
            // Runs for 6000 ms with 1000 ms ticks, so the button counts down the remaining seconds
            // before onFinish unlocks the controls.
            myCount = new MyCount(6000, 1000);
            myCount.start();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        authenProtocol_lllayout_checkbox = (LinearLayout) findViewById(R.id.authenProtocol_lllayout_checkbox);
        authenProtocol_checkbox = (CheckBox) findViewById(R.id.authenProtocol_checkbox);
        authenProtocol_checkbox.setChecked(false);
        authenProtocol_commite = (Button) findViewById(R.id.authenProtocol_commite);
        authenProtocol_webView_renzheng = (WebView) findViewById(R.id.authenProtocol_webView_renzheng);
    }

    private void initData() {
        // 标题
        setTitle(getIntent().getStringExtra("title"));
        WebSettings webSettings = authenProtocol_webView_renzheng.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);// 不允许访问本地文件
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setBuiltInZoomControls(true);// 设置显示缩放按钮
        authenProtocol_webView_renzheng.loadUrl(MyConnection.url("http://api.app.example//auth/agreement?name="+userName)); // 显示链接

        //解决WebView点击链接问题
        authenProtocol_webView_renzheng.setWebViewClient(new webViewClient());
    }

    /**
     *webView进行链接点击,网络重新请求处理
     */
    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only http and https links load inside this WebView; because true is returned for
            // every URL, links with any other scheme are dropped rather than passed to the system.
            if (isWebUrl(url)) {
                view.loadUrl(url);
            }
            return true;
        }

        private boolean isWebUrl(String url) {
            if (url == null) {
                return false;
            }
            String scheme = Uri.parse(url).getScheme();
            return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The row and the checkbox share the same toggle, and isCheck decides the new state,
            // so a box that toggles itself on click is set back in line with isCheck.
            case R.id.authenProtocol_lllayout_checkbox:
                if (isCheck) {
                    authenProtocol_checkbox.setChecked(false);
                    authenProtocol_commite.setBackgroundResource(R.drawable.login_btn_unbg);
                    authenProtocol_commite.setTextColor(getResources().getColor(R.color.button_gray_text));
                    isCheck = false;
                } else {
                    authenProtocol_checkbox.setChecked(true);
                    isCheck = true;
                    authenProtocol_commite.setBackgroundResource(R.drawable.login_btn_bg);
                    authenProtocol_commite.setTextColor(getResources().getColor(R.color.white));
                }
                break;
            case R.id.authenProtocol_checkbox:
                if (isCheck) {
                    authenProtocol_checkbox.setChecked(false);
                    isCheck = false;
                    authenProtocol_commite.setBackgroundResource(R.drawable.login_btn_unbg);
                    authenProtocol_commite.setTextColor(getResources().getColor(R.color.button_gray_text));
                } else {
                    authenProtocol_checkbox.setChecked(true);
                    isCheck = true;
                    authenProtocol_commite.setBackgroundResource(R.drawable.login_btn_bg);
                    authenProtocol_commite.setTextColor(getResources().getColor(R.color.white));
                }
                break;
            default:
                break;
        }
    }

    private class MyHandler extends Handler {
        private SoftReference<AuthenticationProtocolActivity> softReference;

        public MyHandler(AuthenticationProtocolActivity activity) {
            softReference = new SoftReference<AuthenticationProtocolActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 4 matches the message code given to MyThreadNew in the submit listener.
                case 4:
                    judgeresult(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * An empty reply only closes the progress indicator; otherwise the JSON status picks the
     * outcome, and a status other than 200, 400 or network shows nothing.
     */
    public void judgeresult(String result) {
        if (!result.equals("")) {
            // A leading byte-order mark would make JSONObject fail to parse, so it is stripped
            // first.
            if (result.startsWith("\ufeff")) {
                result = result.substring(1);
            }
            try {
                JSONObject j = new JSONObject(result);
                // Dismissing before the status checks closes the progress indicator for every
                // status that parses.
                loadDismiss();
                if (j.getString("status").equals("200")) {
                    toast(j.getString("msg"));
                    startActivity(MyZiZhiResultActivity.class);
                    // Opens the result screen first, then finishes the registered certification
                    // activities, this one included.
                    MyApplication.getInstance().exitRenZhenActivity();
                } else if (j.getString("status").equals("400")) {
                    toast(j.getString("msg"));
                } else if (j.getString("status").equals("network")) {
                    toast("网络加载慢，请检查网络");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("tag", "图片内存过大，请正确选择后再试");
                loadDismiss();
            }
        } else {
            loadDismiss();
        }
    }

    /**
     *  类-提交按钮倒计时,结束后才可勾选协议并提交
     */
    private class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division rounds down, e.g. 4999 ms left shows as 4.
            authenProtocol_commite.setText(millisUntilFinished / 1000 + "s"+"后可进行操作");
        }

        @Override
        public void onFinish() {
            authenProtocol_commite.setText("提交审核");
            //按钮重新进行点击
            authenProtocol_lllayout_checkbox.setOnClickListener(AuthenticationProtocolActivity.this);
            authenProtocol_checkbox.setOnClickListener(AuthenticationProtocolActivity.this);
            // Styles the button as enabled if the box was ticked during the countdown.
            if(authenProtocol_checkbox.isChecked()){
                authenProtocol_commite.setBackgroundResource(R.drawable.login_btn_bg);
                authenProtocol_commite.setTextColor(getResources().getColor(R.color.white));
                isCheck = true;
            }
            authenProtocol_commite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A request goes out only while the box is ticked; type "1" posts to the
                    // personal endpoint, "2" to the enterprise endpoint, and any other value sends
                    // nothing.
                    if (authenProtocol_checkbox.isChecked()) {
                        //调用接口
                        switch (type){
                            case "1":
                                Client.getInstance().getService(new MyThreadNew(AuthenticationProtocolActivity.this, handler,
                                        "auth/" + "personal_auth", params, 4, 1));
                                // The progress indicator stays up until judgeresult dismisses it
                                // when the reply arrives.
                                AuthenticationProtocolActivity.this.loadProgress();
                                break;
                            case "2":
                                Client.getInstance().getService(new MyThreadNew(AuthenticationProtocolActivity.this, handler,
                                        "auth/" + "enterprise_auth", params, 4, 1));
                                AuthenticationProtocolActivity.this.loadProgress();
                                break;
                        }
                    }
                }
            });
        }
    }


    @Override
    protected void onDestroy() {
        MyApplication.getInstance().removeRenZhenActivity(this);
        // Cancelling stops a pending onFinish from touching views after the activity is gone.
        myCount.cancel();
        super.onDestroy();
    }
}
