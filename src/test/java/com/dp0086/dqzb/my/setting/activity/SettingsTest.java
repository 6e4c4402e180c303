/*
 * Covers the settings hub and the screens it opens: cache size and clearing, sharing, rating, the
 * protocol page, the update check, logout, about, and the password screens. Each test starts a
 * server with the "settings" replies, logs in, drives screens through the Screens helpers, and
 * checks recorded requests, toasts, preferences and started intents. The test instance is itself
 * an EventBus subscriber for WithDrawStatus. It is registered only inside the pay-password test
 * and unregistered in tearDown. The update check finishes later than its click, so checkForUpdate
 * polls the main looper until a dialog or toast appears.
 */
package com.dp0086.dqzb.my.setting.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.dp0086.dqzb.Backend;
import com.dp0086.dqzb.R;
import com.dp0086.dqzb.my.activity.My_F;
import com.dp0086.dqzb.main.home.Main_Fa;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.my.util.eventbus.WithDrawStatus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

import server.StandInServer;

import static com.dp0086.dqzb.Screens.build;
import static com.dp0086.dqzb.Screens.click;
import static com.dp0086.dqzb.Screens.clickInDialog;
import static com.dp0086.dqzb.Screens.fragment;
import static com.dp0086.dqzb.Screens.open;
import static com.dp0086.dqzb.Screens.startOn;
import static com.dp0086.dqzb.Screens.text;
import static com.dp0086.dqzb.Screens.type;
import static com.dp0086.dqzb.my.setting.activity.MeTab.entry;
import static com.dp0086.dqzb.my.setting.activity.MeTab.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings hub, about, the password hub, setting a pay or login password by SMS code, and changing the login password. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private StandInServer server;
    private SharedPreferences prefs;
    /**
     * Message of the last WithDrawStatus received while registered. It stays null in tests that
     * never register.
     */
    private String payEvent;

    /**
     * Receives events only after the pay-password test registers the instance.
     */
    @Subscribe
    public void onPassword(WithDrawStatus status) {
        payEvent = status.getMsg();
    }

    @Before
    public void setUp() throws Exception {
        server = Backend.start("settings");
        prefs = MyContext.getInstance().getSharedPreferences();
        MeTab.login();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    /**
     * Opens settings as a user does, through the me tab's setting row of the given main screen.
     */
    private SettingActivity settings(Main_Fa main) {
        return build(SettingActivity.class, entry(main, R.id.my_setting));
    }

    /** Runs the update check and lets its comparison (a background task, then a 500 ms delay) finish. */
    private void checkForUpdate(SettingActivity settings, String reply) {
        // The reply is set before the click, so this check gets it.
        server.reply("version/index", reply);
        // The update dialog and toast from before the click are kept. Waiting then ends on
        // whichever changes first: a new update dialog for a newer version, or a new toast for an
        // equal, older or refused one.
        Dialog dialog = updateDialog();
        Toast toast = ShadowToast.getLatestToast();
        click(settings, R.id.setting_CheckUpdate);
        // Each poll advances the main looper by 500 ms, so the delayed comparison step can run
        // before the condition is tested again.
        Backend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return updateDialog() != dialog || ShadowToast.getLatestToast() != toast;
        });
    }

    /** The latest dialog if it is the update offer, else null. */
    private static Dialog updateDialog() {
        // A dialog counts only if it holds the rightNow_Download button, so a leftover confirm or
        // share dialog is never taken for the offer.
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest != null && latest.findViewById(R.id.rightNow_Download) != null ? latest : null;
    }

    /**
     * 2048 bytes in the cache folder read as 2.00KB. After clearing, the size reads 0K, a
     * different format from the nonzero one.
     */
    @Test
    public void settingsHubShowsVersionAndCacheClearsItSharesRatesAndShowsTheProtocol() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        SettingActivity settings = settings(startOn(R.id.main_tab_my));
        assertEquals("v1.0.0", text(settings, R.id.setting_CheckUpdateText));
        assertEquals("2.00KB", text(settings, R.id.moresetting_cachedata));

        click(settings, R.id.moresetting_clearcache);
        // In this dialog the clearing runs on release_btn_cancel, the same id that confirms
        // logout.
        clickInDialog(R.id.release_btn_cancel);
        assertFalse(cached.exists());
        assertEquals("0K", text(settings, R.id.moresetting_cachedata));
        assertEquals("清除成功!", toast());

        // Sharing copies the app's store link to the clipboard and confirms with a toast.
        click(settings, R.id.setting_recommend);
        clickInDialog(R.id.shared_copy_rl);
        ClipboardManager clipboard = (ClipboardManager) settings.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=com.dp0086.dqzb", clipboard.getText().toString());
        assertEquals("链接复制成功", toast());

        click(settings, R.id.setting_score);
        Intent market = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.dp0086.dqzb", market.getDataString());
        // no market app: the rating page of the app's own screen instead
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, the market intent cannot resolve, so the click falls back to
        // ScoreActivity. It is switched off again so later starts are not checked.
        open(settings, R.id.setting_score, ScoreActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        ProlActivity prol = build(ProlActivity.class, open(settings, R.id.setting_prol, ProlActivity.class));
        WebView page = prol.findViewById(R.id.prol_webview);
        // The protocol URL is the server base from the dqzb.server system property, followed by
        // base/privacy.
        assertEquals(System.getProperty("dqzb.server") + "base/privacy", shadowOf(page).getLastLoadedUrl());
        open(settings, R.id.moresetting_about, AboutActivity.class);
        open(settings, R.id.setting_PsdManager, PassworManagerActivity.class);
    }

    /**
     * The download button of a newer-version offer first logs out: islogin becomes unlogin, uid is
     * emptied, the me tab shows its login entry and pushes stop. It then opens packagepath plus
     * packagename as a view intent.
     */
    @Test
    public void updateCheckOffersTheNewVersionAndLogsOutToDownloadIt() {
        Main_Fa main = startOn(R.id.main_tab_my);
        SettingActivity settings = settings(main);
        // Logs are cleared so the first PushManager entry is the one from this logout.
        ShadowLog.clear();
        checkForUpdate(settings, "{\"status\":\"200\",\"content\":{\"packagename\":\"dqzb.apk\",\"packagepath\":\"http://download.example/\",\"versionno\":\"1.0.1\"}}");
        StandInServer.Request check = server.last("version/index");
        // The check is a GET carrying client=2.
        assertEquals("GET", check.method);
        assertEquals("2", check.fields.get("client"));
        assertEquals("检测更新", ((android.widget.TextView) updateDialog().findViewById(R.id.hint_title)).getText().toString());

        clickInDialog(R.id.rightNow_Download);
        assertEquals("unlogin", prefs.getString("islogin", ""));
        assertEquals("", prefs.getString("uid", "x"));
        assertEquals(View.VISIBLE, fragment(main, My_F.class).getView().findViewById(R.id.my_denglu).getVisibility());
        assertEquals("stopWork: pushes off", ShadowLog.getLogsForTag("PushManager").get(0).msg);
        Intent download = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://download.example/dqzb.apk", download.getDataString());
    }

    @Test
    public void updateCheckComparesVersionsPartByPartAndShowsARefusal() {
        SettingActivity settings = build(SettingActivity.class, new Intent());
        String reply = "{\"status\":\"200\",\"content\":{\"packagename\":\"dqzb.apk\",\"packagepath\":\"http://download.example/\",\"versionno\":\"%s\"}}";
        for (String same : new String[]{"1.0.0", "0.9.9", "1.0", "1.0.0.0"}) {
            // Dialogs are reset each round, so updateDialog sees only what this check showed.
            ShadowDialog.reset();
            checkForUpdate(settings, String.format(reply, same));
            assertEquals(same, "当前已是最新版本", toast());
            assertNull(same, updateDialog());
        }
        for (String newer : new String[]{"1.0.0.1", "1.1", "2"}) {
            ShadowDialog.reset();
            checkForUpdate(settings, String.format(reply, newer));
            assertTrue(newer, updateDialog().isShowing());
        }
        // A refusal shows the server's msg and, unlike the download path, leaves the login intact.
        checkForUpdate(settings, "{\"status\":\"400\",\"msg\":\"版本信息获取失败\"}");
        assertEquals("版本信息获取失败", toast());
        assertEquals("login", prefs.getString("islogin", ""));
    }

    /**
     * Confirming logout sends a GET with the account id and finishes settings. Account fields are
     * cleared to empty strings rather than removed: the defaults passed here are "x", so a removed
     * key would fail the check.
     */
    @Test
    public void logOutTellsTheServerClearsTheAccountAndTheMeTabShowsLoggedOut() {
        Main_Fa main = startOn(R.id.main_tab_my);
        SettingActivity settings = settings(main);
        ShadowLog.clear();
        click(settings, R.id.setting_out);
        clickInDialog(R.id.release_btn_cancel);
        StandInServer.Request logout = server.last("user/logout");
        assertEquals("GET", logout.method);
        assertEquals("2048", logout.fields.get("id"));
        assertTrue(settings.isFinishing());
        assertEquals("unlogin", prefs.getString("islogin", ""));
        assertEquals("", prefs.getString("uname", "x"));
        assertEquals("", prefs.getString("cash_password", "x"));
        assertEquals("stopWork: pushes off", ShadowLog.getLogsForTag("PushManager").get(0).msg);
        View myF = fragment(main, My_F.class).getView();
        assertEquals(View.VISIBLE, myF.findViewById(R.id.my_denglu).getVisibility());
        // The logged-in layout of the me tab is hidden while its login entry shows.
        assertEquals(View.GONE, myF.findViewById(R.id.my_tologinlayout).getVisibility());
    }

    /**
     * About loads its details with a GET to base/version when built. The weibo name carries a
     * URLSpan with the server's address.
     */
    @Test
    public void aboutShowsTheServerDetailsAndCallsTheServiceLineAfterConfirming() {
        SettingActivity settings = build(SettingActivity.class, new Intent());
        AboutActivity about = build(AboutActivity.class, open(settings, R.id.moresetting_about, AboutActivity.class));
        assertEquals("GET", server.last("base/version").method);
        assertEquals("Ver 1.0.0", text(about, R.id.grade));
        assertEquals("让电力服务更简单", text(about, R.id.solan));
        assertEquals("电圈服务号", text(about, R.id.about_wechat));
        assertEquals("400-800-1234", text(about, R.id.about_phonenumber));
        CharSequence weibo = ((android.widget.TextView) about.findViewById(R.id.about_sina_name)).getText();
        assertEquals("@电圈", weibo.toString());
        assertEquals("http://weibo.example/dianquan", ((Spanned) weibo).getSpans(0, weibo.length(), URLSpan.class)[0].getURL());

        // Calling needs a confirm, and then a dial intent, not a call, holds the number.
        click(about, R.id.about_phonenumber);
        clickInDialog(R.id.release_btn_sure);
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());

        // no details from the server: nothing to call
        server.reply("base/version", "{\"status\":\"400\",\"msg\":\"暂无\"}");
        AboutActivity empty = build(AboutActivity.class, new Intent());
        // A failed load gives a toast on build. Tapping the number afterwards still asks to
        // confirm, but only toasts and starts nothing.
        assertEquals("获取信息失败", toast());
        click(empty, R.id.about_phonenumber);
        clickInDialog(R.id.release_btn_sure);
        assertEquals("暂时无法联系", toast());
        assertNull(shadowOf(empty).getNextStartedActivity());
    }

    /**
     * The hub's labels follow stored state: the pay row offers to set a password until one is
     * saved.
     */
    @Test
    public void passwordHubSetsThePayPasswordBySmsCode() {
        PassworManagerActivity hub = hub(entry(startOn(R.id.main_tab_my), R.id.my_pwd_layout));
        assertEquals("设置支付密码", text(hub, R.id.pay_psd));
        assertEquals("修改登录密码", text(hub, R.id.login_psd));

        SettingWithDrawPassword pay = build(SettingWithDrawPassword.class, open(hub, R.id.setting_withdraw_password, SettingWithDrawPassword.class));
        // Registered after the pay screen is built and before the commit, so payEvent can only
        // come from this commit.
        EventBus.getDefault().register(this);
        assertEquals("设置支付密码", text(pay, R.id.conversation_title));
        assertEquals("139****5678", text(pay, R.id.withdraw_settingpsd_phone));
        click(pay, R.id.withdraw_btn_getcaptcha);
        Map<String, String> sms = server.last("base/send_msg").fields;
        assertEquals("13912345678", sms.get("mobile"));
        // Alongside the number, the SMS request carries ToolUtils.getParam of it, computed here
        // the same way instead of being written out.
        assertEquals(com.dp0086.dqzb.util.ToolUtils.getParam("13912345678"), sms.get("ciphertext"));
        assertEquals("发送验证码成功", toast());

        fill(pay, "246810", "135790", "135790");
        click(pay, R.id.withdraw_btn_commit);
        Map<String, String> sent = server.last("user/cash_password").fields;
        assertEquals("246810", sent.get("code"));
        assertEquals("135790", sent.get("cash_password"));
        // After success, the server's reply is forwarded to index/receive_msg. It is compared
        // trimmed.
        assertEquals("{\"status\":\"200\"}", server.last("index/receive_msg").fields.get("msg").trim());
        assertEquals("设置支付密码成功", toast());
        // cash_password in preferences becomes 1, the same value the WithDrawStatus event carries.
        // The screen finishes with RESULT_OK and update=yes.
        assertEquals("1", prefs.getString("cash_password", ""));
        assertEquals("1", payEvent);
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals("yes", shadowOf(pay).getResultIntent().getStringExtra("update"));

        // Pausing and resuming the same hub makes it read the state again, so the pay row now
        // offers to change the password.
        hubController.pause().resume();
        assertEquals("修改支付密码", text(hub, R.id.pay_psd));
    }

    /**
     * A stored password of "0" means no login password. The login row then offers to set one, and
     * opens SettingWithDrawPassword with pay=notpay instead of RevisePwdActivity.
     */
    @Test
    public void passwordHubSetsALoginPasswordWhenNoneIsSet() {
        prefs.edit().putString("password", "0").commit();
        PassworManagerActivity hub = hub(entry(startOn(R.id.main_tab_my), R.id.my_pwd_layout));
        assertEquals("设置登录密码", text(hub, R.id.login_psd));
        Intent intent = open(hub, R.id.moresetting_revisepwd, SettingWithDrawPassword.class);
        assertEquals("notpay", intent.getStringExtra("pay"));
        SettingWithDrawPassword login = build(SettingWithDrawPassword.class, intent);
        assertEquals("设置登录密码", text(login, R.id.conversation_title));

        fill(login, "246810", "abc12345", "abc12345");
        click(login, R.id.withdraw_btn_commit);
        Map<String, String> sent = server.last("user/set_password").fields;
        assertEquals("2048", sent.get("id"));
        assertEquals("13912345678", sent.get("mobile"));
        assertEquals("246810", sent.get("code"));
        assertEquals("abc12345", sent.get("password"));
        assertEquals("设置登录密码成功", toast());
        assertEquals("1", prefs.getString("password", ""));
        assertTrue(login.isFinishing());
        // Only the login password was set, not the pay one.
        assertNull(server.last("user/cash_password"));
    }

    /**
     * No pay extra gives the set-pay screen, pay=pay the reset-pay screen and notpay the
     * login-password screen. Pay passwords must be exactly six characters, so 5 and 7 are refused.
     * Login passwords take 6 to 20, so 5 and 21 are refused and 20 is sent.
     */
    @Test
    public void passwordRulesLengthAndMatchAreCheckedBeforeSending() {
        SettingWithDrawPassword pay = build(SettingWithDrawPassword.class, new Intent().putExtra("pay", "pay"));
        assertEquals("重置支付密码", text(pay, R.id.conversation_title));
        for (String wrong : new String[]{"12345", "1234567"}) {
            fill(pay, "246810", wrong, wrong);
            click(pay, R.id.withdraw_btn_commit);
            assertEquals("请输入6位数字的支付密码", toast());
        }
        fill(pay, "246810", "135790", "135791");
        click(pay, R.id.withdraw_btn_commit);
        assertEquals("密码不一致，请重新输入", toast());
        // An empty code sends nothing either.
        fill(pay, "", "135790", "135790");
        click(pay, R.id.withdraw_btn_commit);
        assertNull(server.last("user/cash_password"));
        // a refusal keeps the screen for another try
        server.reply("user/cash_password", "{\"status\":\"400\",\"msg\":\"验证码错误\"}");
        fill(pay, "246810", "135790", "135790");
        click(pay, R.id.withdraw_btn_commit);
        assertEquals("验证码错误", toast());
        assertFalse(pay.isFinishing());

        prefs.edit().putString("password", "0").commit();
        SettingWithDrawPassword login = build(SettingWithDrawPassword.class, new Intent().putExtra("pay", "notpay"));
        for (String wrong : new String[]{"abc12", "abcdefghij0123456789x"}) {
            fill(login, "246810", wrong, wrong);
            click(login, R.id.withdraw_btn_commit);
            assertEquals("请输入6-20位密码", toast());
        }
        assertNull(server.last("user/set_password"));
        fill(login, "246810", "abcdefghij0123456789", "abcdefghij0123456789");
        click(login, R.id.withdraw_btn_commit);
        assertEquals("abcdefghij0123456789", server.last("user/set_password").fields.get("password"));

        // without a login password, the pay row still sets the pay password
        prefs.edit().putString("password", "0").commit();
        server.reply("user/cash_password", "{\"status\":\"200\"}");
        // The request count before the commit marks where this screen's first request lands. The
        // request at that index must be cash_password even without a login password.
        int before = server.requests().size();
        SettingWithDrawPassword payWithoutLogin = build(SettingWithDrawPassword.class, new Intent());
        fill(payWithoutLogin, "246810", "135790", "135790");
        click(payWithoutLogin, R.id.withdraw_btn_commit);
        assertEquals("user/cash_password", server.requests().get(before).path);
        assertEquals("设置支付密码成功", toast());
        // The pay success leaves the stored login-password value at "0".
        assertEquals("0", prefs.getString("password", ""));
    }

    /**
     * The old password is checked first by a do_login request with the stored mobile. Only on
     * success is modify_password sent with the id, the old password and the new one.
     */
    @Test
    public void changeLoginPasswordChecksTheOldOneThenChangesIt() {
        PassworManagerActivity hub = hub(new Intent());
        RevisePwdActivity revise = build(RevisePwdActivity.class, open(hub, R.id.moresetting_revisepwd, RevisePwdActivity.class));
        assertEquals("修改登录密码", text(revise, R.id.conversation_title));
        revise(revise, "secret1", "secret22", "secret22");
        Map<String, String> check = server.last("user/do_login").fields;
        assertEquals("13912345678", check.get("mobile"));
        assertEquals("secret1", check.get("password"));
        Map<String, String> change = server.last("user/modify_password").fields;
        assertEquals("2048", change.get("id"));
        assertEquals("secret1", change.get("password"));
        assertEquals("secret22", change.get("new_password"));
        assertEquals("修改登录密码成功!", toast());
        assertTrue(revise.isFinishing());
    }

    /**
     * A new password must be 6 to 20 characters, typed twice the same and differ from the old one,
     * all checked before any login request. A refused login check shows a fixed wrong-old-password
     * toast, not the server's msg.
     */
    @Test
    public void changeLoginPasswordRulesAndAWrongOldPassword() {
        RevisePwdActivity revise = build(RevisePwdActivity.class, new Intent());
        revise(revise, "secret1", "short", "short");
        assertEquals("请输入6-20位新密码", toast());
        revise(revise, "secret1", "abcdefghij0123456789x", "abcdefghij0123456789x");
        assertEquals("请输入6-20位新密码", toast());
        revise(revise, "secret1", "secret22", "secret23");
        assertEquals("两次输入的新密码不一致", toast());
        revise(revise, "secret1", "secret1", "secret1");
        assertEquals("新旧密码不能相同", toast());
        assertNull(server.last("user/do_login"));

        server.reply("user/do_login", "{\"status\":\"400\",\"msg\":\"密码错误\"}");
        revise(revise, "wrong11", "secret22", "secret22");
        assertEquals("旧密码输入错误，请重新输入", toast());
        assertNull(server.last("user/modify_password"));
        assertFalse(revise.isFinishing());
    }

    /**
     * Kept so a test can pause and resume the same hub it built, as the pay test does to see the
     * label refresh.
     */
    private ActivityController<PassworManagerActivity> hubController;

    private PassworManagerActivity hub(Intent intent) {
        // setup() drives the hub through create, start, postCreate, resume and visible before it
        // is returned.
        hubController = Robolectric.buildActivity(PassworManagerActivity.class, intent).setup();
        return hubController.get();
    }

    /**
     * Fills code, password and repeat without clicking, so each test chooses when to commit.
     */
    private static void fill(SettingWithDrawPassword screen, String code, String password, String again) {
        type(screen, R.id.withdraw_et_captcha, code);
        type(screen, R.id.withdraw_et_settingpsd_password, password);
        type(screen, R.id.withdraw_et_settingpsd_passwordagain, again);
    }

    /**
     * Fills old, new and repeat, then saves in one step.
     */
    private static void revise(RevisePwdActivity screen, String old, String password, String again) {
        type(screen, R.id.revise_pwds_oldpassword, old);
        type(screen, R.id.revise_pwds_newpassword, password);
        type(screen, R.id.revise_pwds_newpasswordagain, again);
        click(screen, R.id.revise_pwds_save);
    }
}
