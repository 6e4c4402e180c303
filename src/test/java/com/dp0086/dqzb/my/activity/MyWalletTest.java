/*
 * Checks the wallet screen against the server from Backend.start with the wallet replies, each
 * test logging in through Wallet.logIn first. The first test enters through the main screen's My
 * tab and toggles the masked balance. It shows that a newly built wallet remembers the mask. It
 * then returns from recharge after changing the server's reply, proving that the balance is
 * fetched again and stored in shared preferences. The second test walks the withdraw button
 * through the certification states set by Wallet.certify and the pay-password states posted on
 * EventBus, ending at the withdraw screen.
 */
package com.dp0086.dqzb.my.activity;

import android.app.Activity;
import android.content.Intent;

import com.dp0086.dqzb.Backend;
import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Main_Fa;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.my.setting.activity.SettingWithDrawPassword;
import com.dp0086.dqzb.my.util.eventbus.WithDrawStatus;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

import static com.dp0086.dqzb.Screens.click;
import static com.dp0086.dqzb.Screens.dialog;
import static com.dp0086.dqzb.Screens.dialogText;
import static com.dp0086.dqzb.Screens.next;
import static com.dp0086.dqzb.Screens.started;
import static com.dp0086.dqzb.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The wallet (MyWallet): balance, its hide toggle, the refresh after recharge or withdraw, and the withdraw gates. */
@RunWith(RobolectricTestRunner.class)
public class MyWalletTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start("wallet");
        Wallet.logIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void balanceHidesAndRefreshesAfterRecharge() {
        // Opening the wallet through the My tab follows the app's own route instead of building
        // MyWallet directly.
        Main_Fa main = Robolectric.buildActivity(Main_Fa.class).setup().get();
        click(main.findViewById(R.id.main_tab_my));
        click(main.findViewById(R.id.my_wallet_tv));
        MyWallet wallet = next(main, MyWallet.class);
        assertEquals("¥ 150.50", text(wallet, R.id.my_wallet_account));

        click(wallet.findViewById(R.id.my_wallet_isOpen));
        assertEquals("¥ *******", text(wallet, R.id.my_wallet_account));
        // A second, freshly built wallet also shows the mask, so the hidden state outlives the
        // activity instance.
        MyWallet again = Robolectric.buildActivity(MyWallet.class).setup().get();
        assertEquals("¥ *******", text(again, R.id.my_wallet_account));
        click(wallet.findViewById(R.id.my_wallet_isOpen));
        assertEquals("¥ 150.50", text(wallet, R.id.my_wallet_account));

        click(wallet.findViewById(R.id.my_wallet_tv_input));
        // Recharge is started for a result and carries the current balance as its balance extra.
        Intent recharge = shadowOf(wallet).getNextStartedActivityForResult().intent;
        assertEquals("150.50", recharge.getStringExtra("balance"));
        // The reply changes before the result comes back, so 650.50 on screen can only come from a
        // new user_info request.
        server.reply("user/user_info", "{\"status\":\"200\",\"content\":{\"balance\":\"650.50\"}}");
        // A cancelled result is enough to trigger the refresh.
        shadowOf(wallet).receiveResult(recharge, Activity.RESULT_CANCELED, null);
        // Backend.settle lets the refresh request and its callback finish before the balance is
        // read.
        Backend.settle();
        assertEquals("¥ 650.50", text(wallet, R.id.my_wallet_account));
        // The refreshed balance is also written to shared preferences under balance, not only
        // shown.
        assertEquals("650.50", MyContext.getInstance().getSharedPreferences().getString("balance", ""));
    }

    @Test
    public void withdrawNeedsCertificationAndPayPassword() {
        MyWallet wallet = Robolectric.buildActivity(MyWallet.class).setup().get();
        click(wallet.findViewById(R.id.my_wallet_tv_withdraw));
        // Without certification the withdraw button shows only this dialog and opens no screen.
        assertEquals("您还没有进行认证，只有通过认证才可以使用提现功能哦", dialogText(R.id.dialog_text));
        // This dialog's button leads to the certification application screen, and started asserts
        // it was launched.
        click(dialog().findViewById(R.id.dialog_cancel_line));
        started(wallet, ShenQingRenZheng.class);

        // Each certify call changes the state the withdraw button checks, and each state produces
        // a different dialog text or route.
        Wallet.certify("1", "11");
        click(wallet.findViewById(R.id.my_wallet_tv_withdraw));
        assertEquals("您申请的认证正在审核中，暂时无法使用提现功能哦", dialogText(R.id.dialog_text));
        Wallet.certify("1", "14");
        click(wallet.findViewById(R.id.my_wallet_tv_withdraw));
        // In this state the dialog's third option opens the qualification result screen, and
        // nothing further is started after it.
        click(dialog().findViewById(R.id.three_line));
        started(wallet, MyZiZhiResultActivity.class);
        assertNull(shadowOf(wallet).getNextStartedActivity());

        // Certified but no pay password yet, as SettingWithDrawPassword announces it.
        Wallet.certify("1", "22");
        // The pay-password state arrives by EventBus, and with 0 the withdraw button asks for a
        // password to be set first.
        EventBus.getDefault().post(new WithDrawStatus("0"));
        click(wallet.findViewById(R.id.my_wallet_tv_withdraw));
        assertEquals("您还未设置支付密码", dialogText(R.id.hint_message));
        // Confirming opens the password setup screen and also closes the dialog.
        click(dialog().findViewById(R.id.release_btn_sure));
        started(wallet, SettingWithDrawPassword.class);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Once 1 is posted, the button goes straight to withdraw and passes the wallet's balance
        // along as an extra.
        EventBus.getDefault().post(new WithDrawStatus("1"));
        click(wallet.findViewById(R.id.my_wallet_tv_withdraw));
        assertEquals("150.50", started(wallet, MyWalletWithDraw.class).getStringExtra("balance"));
    }
}
