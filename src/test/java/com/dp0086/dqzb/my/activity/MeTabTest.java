/*
 * Robolectric tests for the me tab of Main_Fa: the profile summary, how it redraws, and where each
 * entry leads. setUp starts the server over the wallet data and logs in through Wallet.logIn, and
 * each test opens the tab before it reads or clicks anything. Redraws come from switching tabs,
 * which fetches user/check_vip again, and from EventBus LoginStatus events, which read the stored
 * preferences. Entries are checked by clicking and then asserting the started activity.
 */
package com.dp0086.dqzb.my.activity;

import android.app.Activity;
import android.view.View;

import com.dp0086.dqzb.Backend;
import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Main_Fa;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.login.LoginActivity;
import com.dp0086.dqzb.my.bill.activity.MyBillActivity;
import com.dp0086.dqzb.my.comrade.activity.MyComradeActivity;
import com.dp0086.dqzb.my.setting.activity.AdviceActivity;
import com.dp0086.dqzb.my.setting.activity.EditInfoActivity;
import com.dp0086.dqzb.my.setting.activity.PassworManagerActivity;
import com.dp0086.dqzb.my.setting.activity.SettingActivity;
import com.dp0086.dqzb.my.setting.activity.UsingHelp;
import com.dp0086.dqzb.my.util.eventbus.LoginStatus;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

import static com.dp0086.dqzb.Screens.click;
import static com.dp0086.dqzb.Screens.dialog;
import static com.dp0086.dqzb.Screens.startOn;
import static com.dp0086.dqzb.Screens.started;
import static com.dp0086.dqzb.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The me tab (My_F) of the start screen: the profile summary and the entries it opens. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    /**
     * Only setUp and tearDown use the server; its recorded requests hold what the tab sent.
     */
    private StandInServer server;
    /**
     * Set by openMeTab; it is null until a test calls that.
     */
    private Main_Fa main;

    @Before
    public void setUp() throws Exception {
        server = Backend.start("wallet");
        Wallet.logIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void openMeTab() {
        main = startOn(R.id.main_tab_my);
    }

    @Test
    public void summaryComesFromUserInfoAndVipCheck() {
        openMeTab();
        // Both the profile and the VIP check are asked for the logged-in id 7.
        assertEquals("7", server.last("user/user_info").fields.get("id"));
        assertEquals("7", server.last("user/check_vip").fields.get("uid"));
        assertEquals("张三", text(main, R.id.my_username));
        // The phone number is shown with its middle four digits masked.
        assertEquals("138****5678", text(main, R.id.my_phone));
        assertEquals("150.50", text(main, R.id.my_account_text));
        assertEquals("2", text(main, R.id.my_coupon_text));
        assertEquals("立即开通", text(main, R.id.vip_dredge));
        assertEquals(R.mipmap.mine_11, shadowOf(main.findViewById(R.id.my_approveimg).getBackground()).getCreatedFromResId());

        // Back to the tab after a VIP purchase and a passed certification: both badges change.
        server.reply("user/check_vip", "{\"status\":\"200\",\"content\":{\"is_vip\":\"1\",\"vip_end\":\"2030-01-31\"}}");
        // Leaving the tab and coming back makes it fetch check_vip again, this time with the
        // queued VIP reply.
        click(main.findViewById(R.id.main_tab_home));
        click(main.findViewById(R.id.main_tab_my));
        assertEquals("立即续费", text(main, R.id.vip_dredge));
        assertEquals("2030-01-31 会员到期", text(main, R.id.vip_time));
        // The VIP state is also saved to Hawk as "1", where other screens read it.
        assertEquals("1", Hawk.get("is_vip"));

        // Logging out elsewhere redraws the tab as logged out.
        EventBus.getDefault().post(new LoginStatus("action_loginout"));
        // settle lets the event's effects finish before the view is checked.
        Backend.settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.my_denglu).getVisibility());
        // Logged out, the balance shows 0 and the VIP button returns to its unpaid text.
        assertEquals("0", text(main, R.id.my_account_text));
        assertEquals("立即开通", text(main, R.id.vip_dredge));

        // Logging in again and editing the profile redraw it from the stored profile.
        MyContext.getInstance().getSharedPreferences().edit().putString("uname", "李四").putString("mobile", "13900001111")
                .putString("balance", "650.50").commit();
        // action_login redraws from the preferences just written, not from a new user_info reply.
        EventBus.getDefault().post(new LoginStatus("action_login"));
        Backend.settle();
        assertEquals(View.GONE, main.findViewById(R.id.my_denglu).getVisibility());
        assertEquals("李四", text(main, R.id.my_username));
        assertEquals("650.50", text(main, R.id.my_account_text));
        MyContext.getInstance().getSharedPreferences().edit().putString("uname", "李小四").commit();
        // action_infoupdate reads the stored profile again: the new name shows, and the phone
        // written with the login stays masked.
        EventBus.getDefault().post(new LoginStatus("action_infoupdate"));
        Backend.settle();
        assertEquals("李小四", text(main, R.id.my_username));
        assertEquals("139****1111", text(main, R.id.my_phone));
    }

    @Test
    public void entriesOpenTheirScreensOrLoginWhenLoggedOut() {
        openMeTab();
        // Each pair is an entry's view id and the screen that clicking it must start while logged
        // in.
        Object[][] entries = {
                {R.id.my_layout, EditInfoActivity.class}, {R.id.my_setting, SettingActivity.class},
                {R.id.my_wallet_tv, MyWallet.class}, {R.id.my_info_tv, CouponActivity.class},
                {R.id.vip_detail, MyVipDetailActivity.class}, {R.id.vip_dredge, MyVipDredge.class},
                {R.id.my_fapiao_zx, MyBillActivity.class}, {R.id.my_pwd_layout, PassworManagerActivity.class},
                {R.id.my_comrade_tv, MyComradeActivity.class}, {R.id.my_service_layout, ServiceEvaluateActivity.class},
                {R.id.my_suggestion_layout, AdviceActivity.class}, {R.id.setting_guide, UsingHelp.class},
                {R.id.my_zizhi_tv, ShenQingRenZheng.class}};
        for (Object[] entry : entries) {
            click(main.findViewById((Integer) entry[0]));
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) entry[1];
            // started checks the next started activity against the expected class.
            started(main, screen);
        }

        // Setting islogin to unlogin is enough to turn these entries into login prompts.
        MyContext.getInstance().getSharedPreferences().edit().putString("islogin", "unlogin").commit();
        // Each of these entries, my_denglu included, starts LoginActivity while logged out.
        for (int id : new int[]{R.id.my_layout, R.id.my_wallet_tv, R.id.vip_dredge, R.id.my_zizhi_tv, R.id.setting_guide, R.id.my_denglu}) {
            click(main.findViewById(id));
            started(main, LoginActivity.class);
        }
        // The invoice entry alone needs no login.
        click(main.findViewById(R.id.my_fapiao_zx));
        started(main, MyBillActivity.class);
    }

    @Test
    public void recommendSharesThroughTheSharePanel() {
        openMeTab();
        // The recommend entry opens a share panel as a dialog.
        click(main.findViewById(R.id.setting_recommend));
        assertTrue(dialog().isShowing());
        // The share stand-in answers cancelled, which closes the panel.
        click(dialog().findViewById(R.id.shared_wechat_rl));
        // The share answers as cancelled, so the panel closes.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
