/*
 * Shows a web page in a WebView whose title and address depend on the "tag" intent extra.
 * "engindetail" and "detail" load the "url" extra and "steward" loads a fixed address passed
 * through MyConnection.url; any other tag loads nothing. Followed links stay in the same view, and
 * the WebView is detached and destroyed when the screen closes.
 */
package com.dp0086.dqzb.head.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.MyConnection;
import com.dp0086.dqzb.util.CommentActivity;

public class AllAdvertiseActivity extends CommentActivity {
    private WebView web_view;
    private FrameLayout right_fl;
    /**
     * Chooses which page and title onCreate sets up.
     */
    private String tag;//标签
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

            }
        }
    };

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_advertise);
        web_view = (WebView) findViewById(R.id.web_view);
        // Must run after web_view has been looked up, since it reads that view's settings.
        initSet();
        right_fl = (FrameLayout) findViewById(R.id.right_fl);
        // Uses the default title when no "title" extra is given; the branches below may set it
        // again.
        setTitle(getIntent().getStringExtra("title") == null ? "详情" : getIntent().getStringExtra("title"));
        tag = getIntent().getStringExtra("tag");
        // Calling equals on the constant also handles a null tag, which matches no branch and
        // leaves the page blank.
        if ("engindetail".equals(tag)) {
            setTitle("工程合作");
            right_fl.setBackgroundColor(getResources().getColor(R.color.bluecolor));
            web_view.loadUrl(getIntent().getStringExtra("url"));
        } else if ("steward".equals(tag)) {
            right_fl.setBackgroundColor(getResources().getColor(R.color.bluecolor));
            web_view.loadUrl(MyConnection.url("http://api.m.example//user/manager"));
        } else if("detail".equals(tag)) {
            // Unlike the default above, this sets the "title" extra as is, even when it is null.
            setTitle(getIntent().getStringExtra("title"));
            right_fl.setBackgroundColor(getResources().getColor(R.color.bluecolor));
            toast(getIntent().getStringExtra("url"));
            web_view.loadUrl(getIntent().getStringExtra("url"));
        }
        // The client is attached after loadUrl has been called in each branch.
        web_view.setWebViewClient(new webViewClient());
    }

    private class webViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 在当前 WebView 中加载链接
            view.loadUrl(url);
            // Returning true after loading the URL here keeps every link inside this WebView.
            return true;
        }

    }

    private void initSet() {
        WebSettings webSettings = web_view.getSettings();
        webSettings.setJavaScriptEnabled(true);// 支持js
        webSettings.setAllowFileAccess(true);// 允许访问文件
        // These setters exist only from API 16; there, file: pages may not reach other files or
        // origins, though file access itself stays on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
    }

    @Override
    protected void onDestroy() {// 释放资源
        // Detaching the WebView from its parent and clearing its children before destroy()
        // releases it outside the view tree.
        if (web_view != null) {
            ViewGroup parent = (ViewGroup) web_view.getParent();
            if (parent != null) {
                parent.removeView(web_view);
            }
            web_view.removeAllViews();
            web_view.destroy();
        }
        super.onDestroy();
    }
}
