/*
 * Shows a news item in a WebView and lets the user share it through ShareSDK. The page at
 * new_detail is loaded with the "id" extra as nid. After the first page load, the page's getInfo()
 * is run once. The MyObject bridge, registered as "jsInAndroid", stores the title, link, picture
 * and content that the share button needs. The share button does nothing until those fields are
 * set. When the item is opened with isHead_F, a click is counted. Each completed share reports
 * back to index/inc_share_count.
 */
package com.dp0086.dqzb.head.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyConnection;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.util.CommentActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 头条详情
 */
public class HeadNewDetail extends CommentActivity {

    private LinearLayout left_Rela;
    private WebView head_webview;
    AnimationDrawable animaition;
    private ImageView iv_loading;
    private TextView title;
    private ImageView right_share;
    /**
     * Boxed Boolean filled from the "isHead_F" extra, defaulting to false when absent.
     */
    private Boolean head_f_flag;
    private Handler handler;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_head_detail);
        ShareSDK.initSDK(this);
        // Set before initView so the first onPageFinished can tell it is the initial load.
        isFirstLoad = true;
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        getresult(msg.obj.toString());
                        break;

                    default:
                        break;
                }
            }
        };

        initView();
    }

    private void initView() {
        setStatusColor(getResources().getColor(R.color.bluecolor));
        title = (TextView) findViewById(R.id.title);
        title.setText("详情");
        right_share = (ImageView) findViewById(R.id.right_share);
        iv_loading = (ImageView) findViewById(R.id.iv_loading);
        iv_loading.setBackgroundResource(R.drawable.anim_loading);
        animaition = (AnimationDrawable) iv_loading.getBackground();
        head_webview = (WebView) findViewById(R.id.head_webview);
        left_Rela = (LinearLayout) findViewById(R.id.left_Rela);
        right_share.setOnClickListener(ShareListener);
        left_Rela.setOnClickListener(ShareListener);
        WebSettings wSet = head_webview.getSettings();
        wSet.setJavaScriptEnabled(true);
        wSet.setJavaScriptCanOpenWindowsAutomatically(true);
        wSet.setAllowFileAccess(true);
        wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        head_webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (isFirstLoad) {
                    // Runs getInfo() only after the first load; clearing the flag keeps later
                    // navigations inside the WebView from repeating it.
                    view.loadUrl("javascript:getInfo()");
                }
                isFirstLoad = false;

                // The loading animation starts on every page start and is stopped and hidden on
                // every finish.
                animaition.stop();
                iv_loading.setVisibility(View.GONE);
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                animaition.start();
            }
        });
        head_webview.loadUrl(MyConnection.url("http://api.app.example/index/new_detail?nid=" + getIntent().getStringExtra("id")));
        // From now on, page scripts can call info1 as jsInAndroid.info1 to pass share data to the
        // activity.
        head_webview.addJavascriptInterface(new HeadNewDetail.MyObject(), "jsInAndroid");
        head_f_flag = getIntent().getBooleanExtra("isHead_F", false);
        // The click count is reported only when the caller flagged the item with isHead_F and
        // supplied an id.
        if ((head_f_flag.equals(true)) && (getIntent().getStringExtra("id") != null)) {
            Client.getInstance().getService(new MyThreadNew(HeadNewDetail.this, handler, "add_click", "id=" + getIntent().getStringExtra("id"), 0, 0));
        }
    }

    //点击事件
    View.OnClickListener ShareListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.right_share:
                    // The share fields stay null until info1 has parsed page data, so tapping
                    // share before that does nothing.
                    if (sharetitle != null && sharecontent != null && shareaddress != null && sharecontent != null) {
                        Sharing("", sharecontent, sharetitle, shareaddress, "http://download.app.example/logo/images/white.png", HeadNewDetail.this);
                    }
                    break;
                case R.id.left_Rela:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        tDialog.OnDialogDismiss();
        if (platform.getName().equals("SinaWeibo")) {
            // Gives the calling thread a Looper, which Toast requires when this callback arrives
            // on a thread that lacks one.
            Looper.prepare();
            Toast.makeText(getApplicationContext(), "分享成功", Toast.LENGTH_SHORT).show();
            Looper.loop();
        } else if (platform.getName().equals("QZone")) {
            Toast.makeText(getApplicationContext(), "分享成功", Toast.LENGTH_SHORT).show();
        } else if (platform.getName().equals("WechatMoments")) {
            Toast.makeText(getApplicationContext(), "分享成功", Toast.LENGTH_SHORT).show();

        }
        // Runs after any completed share, whatever the platform, and reports it with the item id;
        // the response comes back as message 1 to getresult.
        Client.getInstance().getService(new MyThreadNew(HeadNewDetail.this, handler, "index/inc_share_count", "id=" + getIntent().getStringExtra("id"), 1, 0));
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        super.onError(platform, action, throwable);
        tDialog.OnDialogDismiss();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        tDialog.OnDialogDismiss();
    }

    //任务回调接口
    public void getresult(String result) {
        if (!result.equals("")) {
            if (result.startsWith("\ufeff")) {
                // Drops a leading byte-order mark so JSONObject can parse the body.
                result = result.substring(1);
            }
            try {
                JSONObject jsonObject = new JSONObject(result);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private String sharetitle;
    private String sharecontent;
    private String shareaddress;
    private String sharepic;
    private boolean isFirstLoad;

    //回调JS
    public final class MyObject {

        @JavascriptInterface
        public String info1(String name) {
            try {
                JSONObject jsonObject = new JSONObject(name);
                // optString returns "" instead of null for missing keys, so once this runs the
                // share fields are non-null.
                sharetitle = jsonObject.optString("title");
                shareaddress = jsonObject.optString("share_url");
                sharepic = jsonObject.optString("pic");
                // An empty or missing "content" is replaced by the fixed promotional text.
                if (!jsonObject.optString("content").equals("")) {
                    sharecontent = jsonObject.optString("content");
                } else {
                    sharecontent = "示例平台——中国电行业领先品牌";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
            // Hands the page back the exact string it passed in, whether or not it parsed.
            return name;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (head_webview != null) {
            // The WebView is detached from its parent and cleared before destroy() is called, and
            // only then is the activity's own teardown run.
            ViewGroup parent = (ViewGroup) head_webview.getParent();
            if (parent != null) {
                parent.removeView(head_webview);
            }
            head_webview.removeAllViews();
            head_webview.destroy();
        }
        super.onDestroy();
    }

}
