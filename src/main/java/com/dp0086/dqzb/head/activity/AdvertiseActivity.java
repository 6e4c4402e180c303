/*
 * Shows a web page from the "url" intent extra inside a WebView and keeps every followed link in
 * that same view. The toolbar back button and the hardware back key both step back through the
 * WebView history first and only leave the screen when there is none. When an "id" extra is
 * present, an "add_click" request is sent once through Client and MyThreadNew. The activity
 * registers itself with MyApplication on create and unregisters after the WebView is released on
 * destroy.
 */
package com.dp0086.dqzb.head.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyApplication;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.util.CommentActivity;

public class AdvertiseActivity extends CommentActivity {
    private WebView advertisement_webview;
    /**
     * Given to MyThreadNew as the reply target; its switch has no cases, so replies are received
     * and dropped.
     */
    private Handler handler;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advertisement);
        // Paired with removeActivity in onDestroy, so the application's activity list holds this
        // screen only while it is alive.
        MyApplication.getInstance().addActivity(this);
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {

                }
            }
        };
        setTitle("电圈众包");
        // The listener reads advertisement_webview, which is assigned a few lines later; this
        // works because a click can only arrive after onCreate has returned.
        findViewById(R.id.conversation_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (advertisement_webview.canGoBack()) {
                    advertisement_webview.goBack();
                } else {
                    finish();
                }
            }
        });
        advertisement_webview = (WebView) findViewById(R.id.advertisement_webview);
        WebSettings webSettings = advertisement_webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // These setters exist only from API 16, so older devices keep their defaults; on newer
            // ones file access stays on but file: pages may not read other files or origins.
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        // 1024 * 1024 * 8 = 8,388,608 bytes of application cache, stored under the app's cache
        // directory set just below.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir() .getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAppCacheEnabled(true);
        advertisement_webview.loadUrl(getIntent().getStringExtra("url"));
        advertisement_webview.setWebViewClient(new webViewClient());
        initdate();
    }
    private void initdate() {
        // The click is counted only when an id extra was passed; the id is sent as the form body
        // "id=<value>".
        if (getIntent().getStringExtra("id") != null) {
            // 增加点击量
            Client.getInstance().getService(new MyThreadNew(AdvertiseActivity.this, handler, "add_click",
                    "id=" + getIntent().getStringExtra("id"),0,0));
        }
    }
    private class webViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 在当前 WebView 中加载链接
            view.loadUrl(url);
            // Returning true after loading the URL here keeps navigation inside this WebView
            // instead of handing it to another app.
            return true;
        }

    }
    // 设置回退
    // 覆盖Activity类的onKeyDown(int keyCoder,KeyEvent
    // event)方法
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press (repeat count 0) steps back one page, so holding
        // the key does not skip several pages; with no history the default handling closes the
        // screen.
        if (advertisement_webview.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            advertisement_webview.goBack(); // 返回前一个页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent and its children cleared before destroy() so it
        // no longer sits in the view tree when released.
        if (advertisement_webview != null) {
            ViewGroup parent = (ViewGroup) advertisement_webview.getParent();
            if (parent != null) {
                parent.removeView(advertisement_webview);
            }
            advertisement_webview.removeAllViews();
            advertisement_webview.destroy();
        }
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }
}
