package com.dp0086.dqzb.my.setting.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.MyConnection;
import com.dp0086.dqzb.util.CommentActivity;

/**
 * 隐私政策: the privacy protocol page of the app's server, like the user agreement of
 * AgreeClauseActivity.
 */
public class ProlActivity extends CommentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prol);
        setTitle("隐私政策");
        WebView webView = (WebView) findViewById(R.id.prol_webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 不允许访问本地文件
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setBuiltInZoomControls(true);
        // 链接在当前页面打开，不跳到系统浏览器
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(MyConnection.url("base/privacy"));
    }
}
