/*
 * Builds the settings screen, where each row's click either opens another screen, opens a
 * confirmation dialog (clear cache, log out), shares the app, opens the store page, or asks the
 * server for version info. Network replies come back through the Handler made in onCreate: case 1
 * carries the logout reply to judgeresult and case 2 the version reply to getcontent. getcontent
 * stores the server's version number and package URL in fields. checkNewestVersionAsyncTask then
 * compares that version with the installed one off the UI thread. When it is newer, an update
 * dialog opens, and its confirm button (downloadClick) logs the user out and opens the package
 * URL.
 */
package com.dp0086.dqzb.my.setting.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.baidu.android.pushservice.PushManager;
import com.dp0086.dqzb.R;
import com.dp0086.dqzb.head.model.UPInfo;
import com.dp0086.dqzb.issue.util.UpdateAppUtil;
import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.LoginDown;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.dp0086.dqzb.my.setting.util.DataCleanManager;
import com.dp0086.dqzb.my.util.eventbus.LoginStatus;
import com.dp0086.dqzb.util.CommentActivity;
import com.dp0086.dqzb.util.DeleteDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

//设置的activity
public class SettingActivity extends CommentActivity implements View.OnClickListener {
    private LinearLayout setting_recommend;
    private LinearLayout setting_score;
    private LinearLayout setting_out;
    private LinearLayout moresetting_about;
    private LinearLayout moresetting_clearcache;
    private TextView moresetting_cachedata;
    /**
     * Shared by the clear-cache and logout dialogs; the clear and exit listeners dismiss whichever
     * dialog was opened last.
     */
    private DeleteDialog clearDialog;
    private SharedPreferences sharedPreferences;
    private LinearLayout setting_CheckUpdate;
    private Handler handler;
    /**
     * Rebuilt on each version reply and filled with the one UPInfo parsed from it.
     */
    private List<UPInfo> uplist;
    /**
     * Server version string that checkNewestVersionAsyncTask compares with the installed version;
     * stays "" until a version reply with status 200 arrives.
     */
    String VersionNO = "";
    /**
     * Created by doNewVersionUpdate and dismissed by downloadClick, so downloadClick can only run
     * after a newer version was found.
     */
    private DeleteDialog downloadDialog2;
    /**
     * Full package URL, built as packagepath followed by packagename, e.g. "dl/" + "app.apk" gives
     * "dl/app.apk"; downloadClick opens it.
     */
    String m_appNameStr;
    private LinearLayout setting_PsdManager;
    String m_appName;
    private TextView setting_CheckUpdateText;
    private LinearLayout setting_prol;

    String VersionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_setting);
        setTitle("设置");

        sharedPreferences = MyContext.getInstance().getSharedPreferences();

        // Routes replies by the what value: 1 is the logout reply, 2 is the version reply.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        judgeresult(msg.obj.toString());
                        break;
                    case 2:
                        getcontent(msg.obj.toString());
                        break;
                    default:
                        break;
                }
            }
        };
        // The handler is created first so that any click made after the views are bound already
        // has a handler to pass to network requests.
        this.initview();
        //获取缓存数据
        try {
            moresetting_cachedata.setText(DataCleanManager
                    .getTotalCacheSize(this));
        } catch (Exception e) {
            // If the cache size cannot be measured, the label falls back to "0k" instead of
            // staying blank.
            moresetting_cachedata.setText("0k");
            e.printStackTrace();
        }
    }

    //初始化控件
    public void initview() {
        setting_recommend = (LinearLayout) findViewById(R.id.setting_recommend);
        setting_score = (LinearLayout) findViewById(R.id.setting_score);
        setting_out = (LinearLayout) findViewById(R.id.setting_out);
        moresetting_about = (LinearLayout) findViewById(R.id.moresetting_about);
        moresetting_clearcache = (LinearLayout) findViewById(R.id.moresetting_clearcache);
        moresetting_cachedata = (TextView) findViewById(R.id.moresetting_cachedata);
        setting_CheckUpdate = (LinearLayout) findViewById(R.id.setting_CheckUpdate);
        setting_PsdManager = (LinearLayout) findViewById(R.id.setting_PsdManager);
        setting_prol = (LinearLayout) findViewById(R.id.setting_prol);
        setting_CheckUpdateText = (TextView) findViewById(R.id.setting_CheckUpdateText);

        setting_recommend.setOnClickListener(this);
        setting_score.setOnClickListener(this);
        moresetting_about.setOnClickListener(this);
        moresetting_clearcache.setOnClickListener(this);
        setting_out.setOnClickListener(this);
        setting_CheckUpdate.setOnClickListener(this);
        setting_PsdManager.setOnClickListener(this);
        setting_prol.setOnClickListener(this);

        // Shows the installed version name with a "v" prefix, e.g. "v2.1.0".
        setting_CheckUpdateText.setText("v" + UpdateAppUtil.getVerName(getApplicationContext()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_recommend:
                //分享
                Sharing("","中国电行业领先的众包（交易）服务平台","电圈众包App","http://a.app.qq.com/o/simple.jsp?pkgname=com.dp0086.dqzb", "http://download.appvendor.example/logo/images/white.png",this);
                break;
            case R.id.setting_PsdManager:
                startActivity(PassworManagerActivity.class);
                break;
            case R.id.setting_CheckUpdate:
                // The reply arrives on handler case 2 and goes to getcontent, which also hides the
                // progress shown on the next line.
                Client.getInstance().getService(new MyThreadNew(this, handler, "http://version.appvendor.example/version/index", "client=2", 2, 2));
                loadProgress();
                break;
            case R.id.moresetting_clearcache: // 点击清除按钮的话,出现一个dialog让用户选择是否需要清除
                // Nothing is cleared here; the clear listener only runs when the dialog's confirm
                // button is pressed.
                clearDialog = new DeleteDialog(this, "清除缓存", "清除全部缓存?",
                        "确定", clear);
                break;
            case R.id.moresetting_about: // 关于
                startActivity(AboutActivity.class);
                break;
            case R.id.setting_prol:
                startActivity(new Intent(this, ProlActivity.class));
                break;
            case R.id.setting_score: // 评分
                // Opens the store page for this package; when no app handles market URIs,
                // startActivity throws and the catch opens ScoreActivity instead.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(intent);
                } catch (Exception e) {
                    this.startActivity(ScoreActivity.class);
                    e.printStackTrace();
                }
                break;
            case R.id.setting_out: // 点击退出
                clearDialog = new DeleteDialog(this, "退出登录", "确定退出登录？",
                        "确定", exit);
                break;
            default:
                break;
        }
    }

    /**
     * Confirm button of the update dialog: it repeats the local part of logout (flag, stored login
     * data, LoginStatus event, push stop) without calling the server. It then hands the package
     * URL to whichever app handles ACTION_VIEW.
     */
    private View.OnClickListener downloadClick = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            downloadDialog2.tipsDialog.dismiss();
            sharedPreferences.edit().putString("islogin", "unlogin").commit();
            LoginDown down = new LoginDown(SettingActivity.this);
            down.clearSharePreference();
            EventBus.getDefault().post(new LoginStatus("action_loginout"));
            PushManager.stopWork(SettingActivity.this);

            Intent viewintent = new Intent();
            viewintent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(m_appNameStr);
            viewintent.setData(content_url);
            startActivity(viewintent);
        }
    };
    private View.OnClickListener clear = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Clears first, then re-measures, so the label shows what is left after clearing; a
            // failure while measuring skips the success toast.
            DataCleanManager.clearAllCache(SettingActivity.this);
            try {
                clearDialog.tipsDialog.dismiss();
                moresetting_cachedata.setText(DataCleanManager
                        .getTotalCacheSize(SettingActivity.this));
                showToast(SettingActivity.this, "清除成功!", R.drawable.success_register);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    // 点击退出
    private View.OnClickListener exit = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Sends the logout request with the stored uid ("" when none is stored); its reply
            // arrives later on handler case 1. Local state is cleared without waiting for that
            // reply.
            Client.getInstance().getService(new MyThreadNew(SettingActivity.this, handler, "user/logout", "id=" + sharedPreferences.getString("uid", ""), 1, 0));
            sharedPreferences.edit().putString("islogin", "unlogin").commit();
            LoginDown down = new LoginDown(SettingActivity.this);
            down.clearSharePreference();
            // Other screens subscribed on EventBus learn about the logout through this event.
            EventBus.getDefault().post(new LoginStatus("action_loginout"));
            PushManager.stopWork(SettingActivity.this);
            finish();
            clearDialog.tipsDialog.dismiss();
        }
    };

    //退出接口返回的数据接收
    public void judgeresult(String result) {
        // An empty reply is ignored. A leading byte order mark is stripped because JSONObject
        // would fail to parse it. Only the "network" status shows a message; other statuses pass
        // silently.
        if (!result.equals("")) {
            if (result.startsWith("\ufeff")) {
                result = result.substring(1);
            }
            try {
                JSONObject object = new JSONObject(result);
                if (object.getString("status").equals("network")) {
                    toast("网络加载慢，请检查网络");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases ShareSDK, which the share row uses, when this screen goes away.
        ShareSDK.stopSDK(this);
    }

    /**
     * 执行检测新版本，提示用户升级操作
     */
    private void doNewVersionUpdate() {
        downloadDialog2 = new DeleteDialog(this, "检测更新", downloadClick, 1);
    }

    /**
     * Handles the version reply. Status "200" stores the version and URL and starts the
     * comparison, "network" shows a slow-network toast, and any other status shows the server's
     * msg. A parse failure shows the slow-network toast, and an empty reply is treated as already
     * up to date.
     */
    public void getcontent(String result) {
        uplist = new ArrayList<UPInfo>();
        if (!result.equals("")) {
            if (result.startsWith("\ufeff")) {
                result = result.substring(1);
            }
            // Every non-empty reply hides the progress before parsing, so it is hidden even when
            // parsing fails.
            loadDismiss();
            try {
                JSONObject objectout = new JSONObject(result);
                if (objectout.getString("status").equals("200")) {
                    JSONObject res = objectout.getJSONObject("content");
                    UPInfo orderInfo = new UPInfo();
                    orderInfo.setPackageName(res.getString("packagename"));
                    orderInfo.setPackagePath(res.getString("packagepath"));
                    orderInfo.setVersionNO(res.getString("versionno"));
                    uplist.add(orderInfo);
                    VersionNO = res.getString("versionno");
                    m_appNameStr = res.getString("packagepath")
                            + res.getString("packagename");
                    m_appName = res.getString("packagename");

                    // 与本机版本比较
                    new checkNewestVersionAsyncTask().execute();
                } else if (objectout.getString("status").equals("network")) {
                    toast("网络加载慢，请检查网络");
                } else {
                    String msg = objectout.getString("msg");
                    toast(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                toast("网络加载慢，请检查网络");
            }
        } else {
            loadDismiss();
            this.showToast(SettingActivity.this, "当前已是最新版本",
                    R.drawable.register_success);
        }
    }

    class checkNewestVersionAsyncTask extends
            AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... arg0) {
            // isRefresh receives the server version and the context. A true result leads to the
            // update dialog and false to the up-to-date toast.
            if (UpdateAppUtil.isRefresh(VersionNO, getApplicationContext())) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                // The update dialog opens 500 ms after the result, posted through the same handler
                // so it runs on the UI thread.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        doNewVersionUpdate();
                    }
                }, 500);
            } else {
                showToast(SettingActivity.this, "当前已是最新版本",
                        R.drawable.register_success);
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    @Override
    public void onError (Platform platform,int i,Throwable throwable){
        super.onError(platform, i, throwable);
    }
}
