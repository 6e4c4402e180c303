/*
 * Shows a fixed HTTPS web page in a WebView, with JavaScript and built-in zoom controls on and
 * file access off. A custom client keeps every link the page opens inside the same WebView.
 */
package com.dp0086.dqzb.my.setting.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dp0086.dqzb.R;

public class ScoreActivity extends Activity {
    private WebView setting_score_webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_score);
        setting_score_webview = (WebView) findViewById(R.id.setting_score_webview);
        WebSettings webSettings = setting_score_webview.getSettings();
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);

        //设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);

        //设置不支持文件读取
        webSettings.setAllowFileAccess(false);

        //加载需要显示的页面
        setting_score_webview.loadUrl("https://a.app.qq.com/o/simple.jsp?pkgname=com.dp0086.dqzb");
        //设置Web视图
        setting_score_webview.setWebViewClient(new webViewClient());
    }

    /**
     * Loading the URL itself and returning true keeps each followed link in this WebView instead
     * of passing it to another app.
     */
    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //如果不需要其他对点击链接事件的处理返回true，否则返回false
            view.loadUrl(url);
            return true;
        }
    }
}
