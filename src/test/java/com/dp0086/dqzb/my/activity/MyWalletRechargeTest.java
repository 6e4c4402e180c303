/*
 * Drives the recharge screen under Robolectric against the server that Backend.start loads with
 * the wallet replies. It reaches the screen the way a user does: the wallet is set up, its
 * recharge entry is clicked, and MyWalletRecharge is built from the intent the wallet started.
 * Each test then picks a payment channel and commits, either through pay or by hand. It checks
 * what reached the server with server.last and what the user saw with ShadowToast. The controller
 * is kept so a test can pause and resume the screen as if coming back from another app, and
 * tearDown stops the server after every test.
 */
package com.dp0086.dqzb.my.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.EditText;

import com.dp0086.dqzb.Backend;
import com.dp0086.dqzb.R;
import com.dp0086.dqzb.constant.Constans;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import static com.dp0086.dqzb.Screens.click;
import static com.dp0086.dqzb.Screens.started;
import static com.dp0086.dqzb.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Online recharge (MyWalletRecharge): presets, limits and the three billing stand-ins, which all answer cancelled. */
@RunWith(RobolectricTestRunner.class)
public class MyWalletRechargeTest {

    private StandInServer server;
    /**
     * Kept beside the activity so lifecycle steps can be replayed after setup, as the WeChat
     * return below needs.
     */
    private ActivityController<MyWalletRecharge> controller;
    private MyWalletRecharge recharge;

    @Before
    public void setUp() throws Exception {
        // The server is started before login and before the wallet is built, so the requests those
        // make during setup get answers.
        server = Backend.start("wallet");
        Wallet.logIn();
        MyWallet wallet = Robolectric.buildActivity(MyWallet.class).setup().get();
        click(wallet.findViewById(R.id.my_wallet_tv_input));
        // The recharge intent is taken from what the wallet actually started, so the screen
        // receives the same extras, such as the balance, it gets in the app.
        controller = Robolectric.buildActivity(MyWalletRecharge.class, started(wallet, MyWalletRecharge.class)).setup();
        recharge = controller.get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The channel is clicked before commit because a commit with no channel chosen does nothing,
     * as the second test shows.
     */
    private void pay(int channel) {
        click(recharge.findViewById(channel));
        click(recharge.findViewById(R.id.my_wallet_recharge_commit));
    }

    @Test
    public void onlineRechargeReachesEachChannelAndShowsItCancelled() {
        // The shown balance comes from the wallet's extra, and 500 is the amount field's starting
        // value before any preset is tapped.
        assertEquals("150.50", text(recharge, R.id.my_recharge_account));
        assertEquals("500", text(recharge, R.id.my_wallet_recharge_etmoney));
        // The second preset sets the amount to 1000, which each channel below then sends as money.
        click(recharge.findViewById(R.id.recharge_two));

        pay(R.id.my_wallet_recharge_zhifubao);
        assertEquals("charge", server.last("aliPay/pay").fields.get("type"));
        assertEquals("1000", server.last("aliPay/pay").fields.get("money"));
        // The Alipay result comes back later than the click, so the test polls for the toast
        // instead of asserting it at once as it does for UnionPay.
        Backend.waitFor(() -> "充值取消".equals(ShadowToast.getTextOfLatestToast()));

        // Clearing the latest toast makes the next assertion prove that UnionPay raised its own
        // toast rather than finding Alipay's still there.
        ShadowToast.reset();
        pay(R.id.my_wallet_recharge_unionpay);
        assertEquals("1000", server.last("unionPay/pay").fields.get("money"));
        assertEquals("充值取消", ShadowToast.getTextOfLatestToast());

        pay(R.id.my_wallet_recharge_wechat);
        // Without the WeChat package the screen refuses before ordering, so no wxPay request is
        // recorded.
        assertEquals("手机未安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("wxPay/pay"));
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        // Registering a package under WeChat's name in the shadow package manager is enough for
        // the screen's install check to pass.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        pay(R.id.my_wallet_recharge_wechat);
        assertEquals("1000", server.last("wxPay/pay").fields.get("money"));
        // Back from WeChat with a cancelled payment: the result is read once and the screen stays.
        controller.pause().resume();
        // Constans.code is static, so the asserted 100 is global state left behind by the resume
        // handling.
        assertEquals(100, Constans.code);
        assertFalse(recharge.isFinishing());
    }

    @Test
    public void amountOutsideLimitsOrRefusedOrderSendsNothingOrShowsError() {
        EditText amount = recharge.findViewById(R.id.my_wallet_recharge_etmoney);
        // No channel chosen: commit does nothing.
        click(recharge.findViewById(R.id.my_wallet_recharge_commit));
        // With no channel selected, not even a validation toast appears.
        assertNull(ShadowToast.getTextOfLatestToast());

        click(recharge.findViewById(R.id.my_wallet_recharge_zhifubao));
        // 0.001 fails the lower bound locally before any order is made.
        amount.setText("0.001");
        click(recharge.findViewById(R.id.my_wallet_recharge_commit));
        assertEquals("请输入正确的充值金额", ShadowToast.getTextOfLatestToast());
        // 10000001 is one over the ceiling, while 10000000 passes further down, so the upper limit
        // is inclusive.
        amount.setText("10000001");
        click(recharge.findViewById(R.id.my_wallet_recharge_commit));
        assertEquals("金额不能超过1000万", ShadowToast.getTextOfLatestToast());
        // Neither rejected amount produced an Alipay order.
        assertNull(server.last("aliPay/pay"));

        amount.setText("10000000");
        // The server is told to refuse this order so that the error path after a valid amount is
        // covered.
        server.reply("aliPay/pay", "{\"status\":\"400\",\"msg\":\"下单失败\"}");
        click(recharge.findViewById(R.id.my_wallet_recharge_commit));
        assertEquals("10000000", server.last("aliPay/pay").fields.get("money"));
        // A refused order shows the generic payment error and leaves the screen open for another
        // try.
        assertEquals("支付错误,请稍后重试!", ShadowToast.getTextOfLatestToast());
        assertFalse(recharge.isFinishing());
    }
}
