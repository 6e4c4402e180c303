package com.dp0086.dqzb.my.comrade.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.MyConnection;
import com.dp0086.dqzb.util.CommentActivity;

/**
 * 战友规则: the rule page whose address comes in the "url" extra.
 */
public class ComradeRuleActivity extends CommentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comrade_rule);
        setTitle("战友规则");
        WebView webView = (WebView) findViewById(R.id.comrade_rule_webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 设置不允许访问文件数据
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        //防止自动打开默认浏览器
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(MyConnection.url(getIntent().getStringExtra("url")));
    }
}
