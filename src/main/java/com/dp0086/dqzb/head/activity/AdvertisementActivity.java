/*
 * Prompts the user to update the app in a dialog-style screen and checks the server for the newest
 * version. On create it shows the current version, sizes the panel to the screen and sends a
 * version request whose reply reaches getcontent through the handler. getcontent builds the
 * download URL and version number and always starts an AsyncTask that asks
 * UpdateAppUtil.isRefresh, off the main thread, whether that version requires it; if so and the
 * user is logged in, the user is logged out. Confirm opens the download URL in another app, while
 * cancel or the back key stores the dismissal time and closes the screen.
 */
package com.dp0086.dqzb.head.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.dp0086.dqzb.R;
import com.dp0086.dqzb.head.model.UPInfo;
import com.dp0086.dqzb.issue.util.UpdateAppUtil;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.LoginDown;
import com.dp0086.dqzb.main.home.MyApplication;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.util.eventbus.LoginStatus;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import qiu.niorgai.StatusBarCompat;

/**
 *更新模块
 */
@SuppressLint("NewApi")
public class AdvertisementActivity extends Activity implements View.OnClickListener {
	/**
	 * Static handle to the live screen; onDestroy clears it only while it still points to this
	 * instance, so an older instance finishing cannot wipe a newer one.
	 */
	public static AdvertisementActivity instance = null;
	private ProgressDialog m_progressDlg;
	/**
	 * Full download URL, packagepath + packagename; it stays null until a good reply arrives, so
	 * confirm does nothing before then.
	 */
	private String m_appNameStr;

	/**
	 * Read when the object is built, so MyContext must already hold its preferences before this
	 * activity is created.
	 */
	private SharedPreferences sharedPreferences = MyContext.getInstance().getSharedPreferences();
	private Handler handler;

	/**
	 * Set in getcontent and only written to the log.
	 */
	private Boolean isMustUpdate = false;
	/**
	 * Server version number, empty until a reply is parsed; it is what isRefresh checks.
	 */
	private String VersionNO= "";
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advertisement);
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.bluecolor));
		initView();
		MyApplication.hasupdate = true;
		instance = this;
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.advertisement_sure_text:// 确定
			// Guards against a tap before the version reply has set the URL.
			if (m_appNameStr != null) {
				doNewVersionUpdate();// 下载新版本
			}
			break;
		case R.id.advertisement_cancle_text:// 取消
			// Cancel stores the current time in milliseconds under "hasUpdateTime", the same key
			// the back key writes.
			sharedPreferences.edit().putLong("hasUpdateTime", System.currentTimeMillis()).commit();
			finish();
			break;
		default:
			break;
		}
	}

	private void initView() {
		String verName = UpdateAppUtil.getVerName(this);
		String versionText="当前版本："+verName+" ,发现新版本,是否更新？";
		LinearLayout advertisement_line = (LinearLayout) this.findViewById(R.id.advertisement_line);
		TextView bg_iv = (TextView) this.findViewById(R.id.advertisement_sure_text);
		TextView closePopup_iv = (TextView) this.findViewById(R.id.advertisement_cancle_text);
		TextView advertisement_tv_content = (TextView) this.findViewById(R.id.advertisement_tv_content);
		advertisement_tv_content.setText(versionText);
		bg_iv.setOnClickListener(this);
		closePopup_iv.setOnClickListener(this);
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) advertisement_line.getLayoutParams();
		// width / 6 is integer division done before the multiply: 1080 gives 180 * 5.2 = 936,
		// while 1000 gives 166 * 5.2 = 863.2, cast to 863.
		params.width = (int) (width / 6 * 5.2);
		advertisement_line.setLayoutParams(params);
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Log.i("VersionNOaaa", "run: " + msg.what);
				// Only message code 1 is handled; its obj is turned into a string and parsed.
				switch (msg.what) {
				case 1:
					getcontent(msg.obj.toString());
					break;
				}
			}
		};
		Log.i("VersionNOaaa", "run: "+"执行了2");
			Client.getInstance().getService(new MyThreadNew(this, handler, "http://version.example/version/index",
					"client=2", 1,2));
	}

	public void getcontent(String result) {
		// An empty reply skips parsing, yet init still runs, so the version check uses whatever
		// VersionNO already holds, at first "".
		if (!result.equals("")) {
			String jsonText = result;
			// A leading byte-order mark (U+FEFF) would stop JSONObject from parsing, so it is cut
			// off first.
			if (result.startsWith("\ufeff")) {// 去掉 BOM
				jsonText = result.substring(1);
			}
			try {
				JSONObject objectout = new JSONObject(jsonText);
				// The status is compared as the string "200", not as a number.
				if (objectout.getString("status").equals("200")) {
					JSONObject res = objectout.getJSONObject("content");
					UPInfo orderInfo = new UPInfo();
					orderInfo.setPackageName(res.getString("packagename"));
					orderInfo.setPackagePath(res.getString("packagepath"));
					orderInfo.setVersionNO(res.getString("versionno"));
					VersionNO=res.getString("versionno");
					// For example packagepath "a/" and packagename "b.apk" give the URL "a/b.apk".
					m_appNameStr = res.getString("packagepath") + res.getString("packagename");
					// Whatever isforced holds, isMustUpdate ends up false.
					if (res.getString("isforced")!=null)  {
						if (res.getString("isforced").equals("1")) {
							isMustUpdate=false;// 可选更新
						}else if (res.getString("isforced").equals("0")) {
							isMustUpdate=false;// 可选更新
						}
					}
					Log.i("VersionNOaaa", "getcontent: "+VersionNO+"###"+m_appNameStr+"###"+isMustUpdate);
				}
			} catch (JSONException e) {
				// On a parse error, fields set before the failing key keep their new values, so
				// VersionNO may be updated while m_appNameStr is not.
				e.printStackTrace();
			}
		}
		init();

	}

	private void init() {
		new checkNewestVersionAsyncTask().execute();
	}

	/**
	 * 下载
	 */
	private void doNewVersionUpdate() {
		// ACTION_VIEW hands the URL to whichever app handles it, such as a browser, which does the
		// download.
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(m_appNameStr);
		intent.setData(content_url);
		startActivity(intent);
		m_progressDlg = new ProgressDialog(this);
		m_progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		m_progressDlg.setIndeterminate(false);
		m_progressDlg.setCancelable(false);
		m_progressDlg.setTitle("正在下载");
		this.m_progressDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				Toast.makeText(AdvertisementActivity.this, "后台下载中...", Toast.LENGTH_SHORT).show();

			}
		});

		m_progressDlg.setMessage("请稍候...");
	}

	class checkNewestVersionAsyncTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Runs on a background thread, so the version check does not block the UI.
			if (UpdateAppUtil.isRefresh(VersionNO, AdvertisementActivity.this)) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Logout happens only when the version check says so and "islogin" is "login"; the uid
			// is read into the request before LoginDown clears the stored login data, then a
			// LoginStatus event is posted and the push service is stopped.
			if (result && sharedPreferences.getString("islogin", "").equals("login")) {
				Client.getInstance().getService(new MyThreadNew(AdvertisementActivity.this, handler, "user/logout",
						"uid=" + sharedPreferences.getString("uid", ""), 2,0));
				sharedPreferences.edit().putString("islogin", "unlogin").commit();
				LoginDown loginDown = new LoginDown(AdvertisementActivity.this);
				loginDown.clearSharePreference();
				EventBus.getDefault().post(new LoginStatus("action_loginout"));
				PushManager.stopWork(AdvertisementActivity.this);// 去除百度推送
			}
			super.onPostExecute(result);
		}

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back records the time and finishes, then the key still goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			sharedPreferences.edit().putLong("hasUpdateTime", System.currentTimeMillis()).commit();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
