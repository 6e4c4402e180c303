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
        webView.getSettings().setBuiltInZoomControls(true);
        showPage(webView, "base/privacy");
    }

    /**
     * Loads the page of the app's server at path (or a full address, see MyConnection.url) in
     * webView, with JavaScript on, no access to local files, and links opening in the same view
     * rather than the system browser. ComradeRuleActivity shows its rules this way too.
     */
    public static void showPage(WebView webView, String path) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(MyConnection.url(path));
    }
}
