/*
 * Shows the help topic named by the "title" extra and loads the page from the "url" extra into a
 * WebView. JavaScript is on and file access is off. The custom client keeps links opened inside
 * the same WebView.
 */
package com.dp0086.dqzb.my.setting.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.MyApplication;
import com.dp0086.dqzb.util.CommentActivity;

public class UsingHelpListDetail extends CommentActivity {
    private TextView usinghelp_content;
    private WebView usinghelp_detail_webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mysetting_usinghelp_list_detail);
        setTitle("使用帮助");
        MyApplication.getInstance().addActivity(this);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        usinghelp_content = (TextView) findViewById(R.id.usinghelp_content);
        usinghelp_detail_webview = (WebView) findViewById(R.id.usinghelp_detail_webview);
    }

    private void initData() {
        usinghelp_content.setText(getIntent().getStringExtra("title"));

        WebSettings webSettings = usinghelp_detail_webview.getSettings();
        // 支持js
        webSettings.setJavaScriptEnabled(true);
        // 设置不允许访问文件数据
        webSettings.setAllowFileAccess(false);
        // Pages loaded from file URLs may read neither other files nor content from other origins.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setBuiltInZoomControls(true);
        //加载链接
        usinghelp_detail_webview.loadUrl(getIntent().getStringExtra("url"));
        //防止自动打开默认浏览器
        usinghelp_detail_webview.setWebViewClient(new webViewClient());
    }

    private void initListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }


    //防止自动打开默认浏览器
    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the link here means the WebView shows it itself instead
            // of handing it to another app.
            view.loadUrl(url);
            return true;
        }
    }
}
