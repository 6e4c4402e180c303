/*
 * Shows the operation guide as a web page in a WebView, with a back control that closes the
 * screen. The activity registers with MyApplication in onCreate and unregisters in onDestroy.
 */
package com.dp0086.dqzb.my.setting.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.MyApplication;
import com.dp0086.dqzb.main.home.MyConnection;

/**
 * 操作指南
 */
public class OperateGuideActivity extends Activity {
    private LinearLayout operateGuide_back;
    private WebView opreateguide_webview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_operateguide);
        MyApplication.getInstance().addActivity(this);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        operateGuide_back = (LinearLayout) findViewById(R.id.operateGuide_back);
        opreateguide_webview = (WebView) findViewById(R.id.opreateguide_webview);
    }

    private void initData() {
        WebSettings settings = opreateguide_webview.getSettings();
        settings.setJavaScriptEnabled(true);
        // File access is turned off so the page cannot load local files; JavaScript stays on for
        // the page, and the zoom controls let the user enlarge the guide.
        settings.setAllowFileAccess(false);
        settings.setBuiltInZoomControls(true);
        // The address is passed through MyConnection.url before it is loaded.
        opreateguide_webview.loadUrl(MyConnection.url("http://api.guide.example//help"));
        opreateguide_webview.setWebViewClient(new webViewClient());
    }

    private void initListener() {
        operateGuide_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    /**
     * webView代理
     */
    private class webViewClient extends WebViewClient {
        /**
         * Loads each followed link in this same WebView and returns true to mark it handled, so
         * navigation stays inside the screen instead of going to an outside browser.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
