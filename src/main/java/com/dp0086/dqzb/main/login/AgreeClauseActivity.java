/*
 * Shows the terms-of-service page in a WebView, with a back control that closes the screen. The
 * activity joins MyApplication's activity list in onCreate and leaves it in onDestroy. It reports
 * page start and end to the analytics agent in onResume and onPause.
 */
package com.dp0086.dqzb.main.login;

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
import com.umeng.analytics.MobclickAgent;

/**
 * 同意条款
 */
public class AgreeClauseActivity extends Activity {

	private LinearLayout agreeclause_back;
	private WebView agreeclause_webview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agreeclause);
		MyApplication.getInstance().addActivity(this);
		//WebView 地址加载
		agreeclause_webview = (WebView) findViewById(R.id.agreeclause_webview);

		agreeclause_back = (LinearLayout) findViewById(R.id.agreeclause_back);
		agreeclause_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 获取WebSettings对象
		WebSettings webSettings = agreeclause_webview.getSettings();

		// 让WebView能够执行javaScript
		webSettings.setJavaScriptEnabled(true);

		// 不允许访问本地文件
		webSettings.setAllowFileAccess(false);
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);

        //支持内置缩放控件
		webSettings.setBuiltInZoomControls(true); 

		agreeclause_webview.loadUrl(MyConnection.url("http://api.portal.example//base/agreement"));

		// 如果希望点击链接继续在当前browser中响应,而不是新开Android的系统browser中响应该链接
		// 必须覆盖 webview 的 WebViewClient 对象
		agreeclause_webview.setWebViewClient(new webViewClient());
	}

	private class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Only http and https links load in this WebView. Returning true for every URL means
			// other schemes, such as tel: or intent:, are dropped instead of being handed to
			// another app.
			if (isWebUrl(url)) {
				view.loadUrl(url);
			}
			return true;
		}

		private boolean isWebUrl(String url) {
			if (url == null) {
				return false;
			}
			String lower = url.trim().toLowerCase(java.util.Locale.ROOT);
			return lower.startsWith("http://") || lower.startsWith("https://");
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AgreeClauseActivity");  
		MobclickAgent.onResume(this);

	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AgreeClauseActivity"); 
		MobclickAgent.onPause(this);
	
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().removeActivity(this);
	}
	
}
