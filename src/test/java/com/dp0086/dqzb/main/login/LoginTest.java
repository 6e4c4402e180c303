/*
 * Walks the login module's screens against the "login" data. The tests cover logging in and
 * storing the account in SharedPreferences and Hawk, refusing bad input before any request,
 * two-step registration, the no-code help, the agreement page, password reset, the third-party
 * buttons, and binding a phone to a third-party account. A screen opened from another is rebuilt
 * from the intent it started, through next(), so each flow runs screen to screen with the real
 * extras. Caller listens on the default EventBus for LoginStatus and copies LoginActivity's result
 * at that moment. It is registered only by the test that needs it, and tearDown unregisters it.
 */
package com.dp0086.dqzb.main.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dp0086.dqzb.Backend;
import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.my.util.eventbus.LoginStatus;
import com.dp0086.dqzb.util.ToolUtils;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.StandInServer;

import static com.dp0086.dqzb.Screens.click;
import static com.dp0086.dqzb.Screens.started;
import static com.dp0086.dqzb.Screens.text;
import static com.dp0086.dqzb.Screens.toastText;
import static com.dp0086.dqzb.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screens: log in, register, the no-code help, the agreement, reset, third-party sign-in and binding. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static final String PHONE = "13912345678";

    /**
     * Hears the login as the screens under LoginActivity do. On a device the caller gets the result a screen holds at
     * finish(); LoginActivity announces the login right after finish(), so this keeps the result it holds then.
     */
    public static class Caller {
        /**
         * Must be set before registering, since onLogin reads this activity's result.
         */
        Activity login;
        /**
         * MIN_VALUE marks that no event was heard, as it differs from RESULT_OK (-1) and
         * RESULT_CANCELED (0).
         */
        int resultCode = Integer.MIN_VALUE;
        Intent data;

        @Subscribe
        public void onLogin(LoginStatus status) {
            resultCode = shadowOf(login).getResultCode();
            data = shadowOf(login).getResultIntent();
        }
    }

    private StandInServer server;
    private SharedPreferences prefs;
    /**
     * One listener per test instance, so tearDown unregisters the same object that was registered.
     */
    private final Caller caller = new Caller();

    @Before
    public void setUp() throws Exception {
        server = Backend.start("login");
        prefs = MyContext.getInstance().getSharedPreferences();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(caller);
        server.stop();
    }

    @Test
    public void logInStoresTheAccountRemembersItAndAnswersTheCaller() {
        // The flag extra is expected back in the result data.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("flag", "flag")).setup().get();
        caller.login = login;
        EventBus.getDefault().register(caller);
        // Tapping the remember row stores "yes" under remmber right away, before any login.
        login.findViewById(R.id.login_remember_layout).performClick();
        assertEquals("yes", prefs.getString("remmber", ""));
        type(login, R.id.login_phone, PHONE);
        type(login, R.id.login_password, "secret1");
        // Clicks login and waits until do_login has been sent.
        click(server, login.findViewById(R.id.ll_login), "user/do_login");

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("login", prefs.getString("islogin", ""));
        // Each stored value below comes from the server's do_login reply for this account.
        assertEquals("1024", prefs.getString("uid", ""));
        assertEquals(PHONE, prefs.getString("mobile", ""));
        assertEquals("张工", prefs.getString("uname", ""));
        assertEquals("12.50", prefs.getString("balance", ""));
        assertEquals("0", prefs.getString("cash_password", ""));
        assertEquals("中山路1号", prefs.getString("detailAddress", ""));
        assertEquals("0", Hawk.get("PersionOrEnterprise"));
        assertEquals("0", Hawk.get("AuthenticatingState"));
        assertEquals("0", Hawk.get("is_vip"));
        assertEquals("tk-1024", Hawk.get("use_token"));
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, caller.resultCode);
        // The result data echoes the flag extra the screen was opened with.
        assertEquals("flag", caller.data.getStringExtra("flag"));

        // A new login screen with remember on refills the phone and password of the last login.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.login_remember_pwd)).isChecked());
        assertEquals(PHONE, text(again, R.id.login_phone));
        assertEquals("secret1", text(again, R.id.login_password));
    }

    @Test
    public void loginRefusesABadPhoneBeforeAnyRequestAndShowsAWrongPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_password, "secret1");
        // With no phone the click is refused, and a seven-digit phone is refused too.
        click(login, R.id.ll_login);
        type(login, R.id.login_phone, "1391234");
        click(login, R.id.ll_login);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // Neither attempt reached the server, so both checks happen on the screen.
        assertTrue(server.requests().isEmpty());

        // A 400 from do_login shows a fixed wrong-credential toast, resets the button text and
        // stores no session.
        server.reply("user/do_login", "{\"status\":\"400\",\"msg\":\"密码错误\"}");
        type(login, R.id.login_phone, PHONE);
        click(server, login.findViewById(R.id.ll_login), "user/do_login");
        assertEquals("登录名或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("登录", text(login, R.id.login_login));
        assertFalse(login.isFinishing());
        // The empty default means islogin was never written.
        assertEquals("", prefs.getString("islogin", ""));
    }

    @Test
    public void anUnexpectedPhoneCheckAnswerEndsTheLoginSpinner() {
        // a status other than 200/400/network for the phone check puts the button back to "登录"
        server.reply("user/check_phone", "{\"status\":\"500\"}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_phone, PHONE);
        type(login, R.id.login_password, "secret1");
        click(server, login.findViewById(R.id.ll_login), "user/check_phone");
        assertEquals("登录", text(login, R.id.login_login));
        // Login stops after the phone check, and do_login is never sent.
        assertNull(server.last("user/do_login"));
    }

    @Test
    public void registerInTwoStepsFillsTheLoginScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The right title button opens the first registration step.
        login.findViewById(R.id.right_title).performClick();
        RegisterFirstActivity first = next(login, RegisterFirstActivity.class);
        // A 200 answer means the phone is not yet registered, so the first step may send a code.
        server.reply("user/check_phone", "{\"status\":\"200\"}");
        // The agreement box is ticked before asking for a code.
        first.findViewById(R.id.register_checkbox).performClick();
        type(first, R.id.registerfirst_phone, PHONE);
        click(server, first.findViewById(R.id.registerfirst_next), "base/send_msg");
        // The code request carries the phone encoded by ToolUtils.getParam under ciphertext, not
        // the plain number.
        assertEquals(ToolUtils.getParam(PHONE), server.last("base/send_msg").fields.get("ciphertext"));

        RegisterSecondActivity second = next(first, RegisterSecondActivity.class);
        // The second step shows the phone passed on by the first.
        assertEquals(PHONE, text(second, R.id.registersecond_text));
        type(second, R.id.registersecond_captcha, "123456");
        type(second, R.id.registersecond_password, "secret1");
        type(second, R.id.registersecond_passwordagain, "secret1");
        click(server, second.findViewById(R.id.registersecond_register), "user/register");
        Map<String, String> sent = server.last("user/register").fields;
        assertEquals(PHONE, sent.get("mobile"));
        assertEquals("secret1", sent.get("password"));
        assertEquals("123456", sent.get("code"));
        // An empty invite code is still sent, as an empty string.
        assertEquals("", sent.get("invitationcode"));
        assertEquals("注册成功", toastText(R.id.common_tv));
        // A successful registration finishes both steps and writes the phone into the login
        // screen.
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
        assertEquals(PHONE, text(login, R.id.login_phone));
    }

    @Test
    public void noSmsCodeHelpShowsTheServicePhone() {
        RegisterSecondActivity second = Robolectric.buildActivity(RegisterSecondActivity.class,
                new Intent().putExtra("mobile", PHONE)).setup().get();
        // The help link fetches the service phone, then shows it in the fifth line of a dialog.
        click(server, second.findViewById(R.id.tv_no_msg), "base/get_service_phone");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("5.联系客服400-800-0000", ((TextView) dialog.findViewById(R.id.down_five)).getText().toString());
    }

    @Test
    public void agreementPageLoadsFromTheServer() {
        RegisterFirstActivity first = Robolectric.buildActivity(RegisterFirstActivity.class).setup().get();
        first.findViewById(R.id.registerfirst_textsecond).performClick();
        AgreeClauseActivity agree = next(first, AgreeClauseActivity.class);
        String url = shadowOf((WebView) agree.findViewById(R.id.agreeclause_webview)).getLastLoadedUrl();
        // The URL starts with the dqzb.server base and ends in /base/agreement, so the page
        // follows the configured server.
        assertTrue(url, url.startsWith(System.getProperty("dqzb.server")) && url.endsWith("/base/agreement"));
    }

    @Test
    public void resetPasswordSendsTheCodeCountsDownAndSavesTheNewPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_forgetpassword).performClick();
        RevisePwdSActivity revise = next(login, RevisePwdSActivity.class);
        type(revise, R.id.revise_pwds_phone, PHONE);
        click(server, revise.findViewById(R.id.revise_pwds_getcaptcha), "base/send_msg");
        // Reset sends the phone in plain form under mobile, unlike registration's ciphertext.
        assertEquals(PHONE, server.last("base/send_msg").fields.get("mobile"));
        // The countdown label changes after the reply, so this polls until it begins.
        Backend.waitFor(() -> text(revise, R.id.revise_pwds_getcaptcha).startsWith("倒计时"));

        type(revise, R.id.revise_pwds_captcha, "654321");
        type(revise, R.id.revise_pwds_password, "secret2");
        type(revise, R.id.revise_pwds_passwordagain, "secret2");
        click(server, revise.findViewById(R.id.revise_pwds_register), "user/retrieve_password");
        Map<String, String> sent = server.last("user/retrieve_password").fields;
        assertEquals(PHONE, sent.get("mobile"));
        assertEquals("654321", sent.get("code"));
        assertEquals("secret2", sent.get("password"));
        assertEquals("找回密码成功！", toastText(R.id.common_tv));
        assertTrue(revise.isFinishing());
    }

    @Test
    public void mismatchedPasswordsAreRefusedOnTheScreen() {
        RegisterSecondActivity second = Robolectric.buildActivity(RegisterSecondActivity.class,
                new Intent().putExtra("mobile", PHONE)).setup().get();
        type(second, R.id.registersecond_captcha, "123456");
        type(second, R.id.registersecond_password, "secret1");
        type(second, R.id.registersecond_passwordagain, "secret9");
        click(second, R.id.registersecond_register);
        // The registration step refuses a mismatched repeat before sending anything.
        assertEquals("两次输入的密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());

        RevisePwdSActivity revise = Robolectric.buildActivity(RevisePwdSActivity.class).setup().get();
        type(revise, R.id.revise_pwds_phone, PHONE);
        type(revise, R.id.revise_pwds_captcha, "654321");
        type(revise, R.id.revise_pwds_password, "secret1");
        type(revise, R.id.revise_pwds_passwordagain, "secret9");
        click(revise, R.id.revise_pwds_register);
        // The reset screen does the same check, with its own message.
        assertEquals("新密码和确认密码不一致", ShadowToast.getTextOfLatestToast());
        // Neither screen contacted the server.
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void thirdPartySignInAnsweredCancelledLeavesTheScreenAsItWas() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each third-party sign-in ends cancelled here, so nothing is sent, no open_id is stored
        // and the screen stays open.
        click(login, R.id.login_weixin);
        click(login, R.id.login_qq);
        click(login, R.id.login_weibo);
        assertTrue(server.requests().isEmpty());
        assertNull(Hawk.get("open_id"));
        assertFalse(login.isFinishing());
        assertEquals("", prefs.getString("islogin", ""));
    }

    @Test
    public void bindingScreensBindThePhoneFromTheirExtras() {
        // Opened first so the final check can show that a successful bind finishes it as well.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The open id and user name a third-party sign-in would leave in Hawk, which the binding
        // screens read.
        Hawk.put("open_id", "oid-7");
        Hawk.put("user_name", "微信用户");
        ThirdPartyLoginFirstActivity first = Robolectric.buildActivity(ThirdPartyLoginFirstActivity.class,
                new Intent().putExtra("platforName", "wx")).setup().get();
        type(first, R.id.bindPhone_EditPhone, PHONE);
        click(server, first.findViewById(R.id.bindphone_next), "base/send_msg");
        // Before the code is sent, the phone's binding is checked with type wx.
        assertEquals("wx", server.last("user/check_phone_bind").fields.get("type"));

        ThirdPartyLoginSecondActivity second = next(first, ThirdPartyLoginSecondActivity.class);
        assertEquals(View.VISIBLE, second.findViewById(R.id.ll_invite_code).getVisibility());
        // The no-code link opens a help dialog.
        click(second, R.id.bindPhoneS_NoCode);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        type(second, R.id.bindPhoneS_EditCode, "123456");
        click(server, second.findViewById(R.id.registersecond_register), "user/third_bind");
        Map<String, String> sent = server.last("user/third_bind").fields;
        assertEquals(PHONE, sent.get("mobile"));
        assertEquals("oid-7", sent.get("open_id"));
        assertEquals("微信用户", sent.get("name"));
        assertEquals("123456", sent.get("code"));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("login", prefs.getString("islogin", ""));
        assertEquals("1024", prefs.getString("uid", ""));
        // A successful bind logs in as uid 1024 and finishes the login screen and both binding
        // steps.
        assertTrue(login.isFinishing() && first.isFinishing() && second.isFinishing());
    }

    /** The screen the activity started last, built from its Intent (requests it sends are left running). */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // started(from, screen) supplies the intent that from sent, so the new screen gets the
        // real extras.
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }
}
