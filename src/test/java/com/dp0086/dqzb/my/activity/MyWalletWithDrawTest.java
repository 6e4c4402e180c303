/*
 * Tests the withdraw screen for a user whom Wallet logs in and certifies before each test, against
 * the server from Backend.start with the wallet replies. Most tests open it the app's way through
 * openFromWallet, which keeps both the wallet and the withdraw screen in fields so results can be
 * handed back. The commit helper fills in the amount and reports whether the password pad popup
 * appeared, which is how a test tells a rejected amount from an accepted one. typePassword then
 * sends the request, whose fields are read with server.last. The last test builds the screen
 * directly with a different record reply to check the certified-name fallback.
 */
package com.dp0086.dqzb.my.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dp0086.dqzb.Backend;
import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.MyContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import static com.dp0086.dqzb.Screens.build;
import static com.dp0086.dqzb.Screens.click;
import static com.dp0086.dqzb.Screens.dialog;
import static com.dp0086.dqzb.Screens.dialogText;
import static com.dp0086.dqzb.Screens.next;
import static com.dp0086.dqzb.Screens.popup;
import static com.dp0086.dqzb.Screens.returnResult;
import static com.dp0086.dqzb.Screens.text;
import static com.dp0086.dqzb.Screens.typePassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Withdraw to a bank card and Alipay (MyWalletWithDraw with SelectBankTypeActivity), for a certified user with a pay password. */
@RunWith(RobolectricTestRunner.class)
public class MyWalletWithDrawTest {

    private StandInServer server;
    /**
     * Kept so the withdraw result can be returned to the same wallet that started it.
     */
    private MyWallet wallet;
    private MyWalletWithDraw withdraw;

    @Before
    public void setUp() throws Exception {
        server = Backend.start("wallet");
        Wallet.logIn();
        Wallet.certify("1", "22");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The wallet clicks withdraw and the launched MyWalletWithDraw is taken with next, so the
     * screen gets the wallet's real extras.
     */
    private void openFromWallet() {
        wallet = Robolectric.buildActivity(MyWallet.class).setup().get();
        click(wallet.findViewById(R.id.my_wallet_tv_withdraw));
        withdraw = next(wallet, MyWalletWithDraw.class);
    }

    /** Commits the form with the amount; returns whether the pay-password pad opened. */
    private boolean commit(String amount) {
        ((EditText) withdraw.findViewById(R.id.my_withdraw_et_money)).setText(amount);
        // The popup is compared by identity before and after the click, so a pad left from an
        // earlier commit does not count and only a new one means the amount passed.
        Object before = shadowOf(withdraw.getApplication()).getLatestPopupWindow();
        click(withdraw.findViewById(R.id.my_withdraw_btn_commit));
        return shadowOf(withdraw.getApplication()).getLatestPopupWindow() != before;
    }

    @Test
    public void withdrawIsPrefilledAndSentWithThePayPassword() {
        openFromWallet();
        // On opening, each field is prefilled from the server's replies, and the balance comes
        // from the wallet's extra with a unit added.
        assertEquals("150.50元", text(withdraw, R.id.my_withdraw_tv_balance));
        assertEquals("张三", text(withdraw, R.id.my_withdraw_et_name));
        assertEquals("中国银行", text(withdraw, R.id.my_withdraw_tv_klx));
        assertEquals("北京分行", text(withdraw, R.id.my_withdraw_et_khh));
        assertEquals("6217000000001234", text(withdraw, R.id.my_withdraw_et_card_num));
        assertEquals("13812345678", text(withdraw, R.id.my_withdraw_et_zfb_num));
        assertEquals("400-100-0003", text(withdraw, R.id.my_withdraw_servicetel));
        assertEquals("2、申请提现后将在3个工作日内到账，节假日顺延", text(withdraw, R.id.my_withdraw_day));

        // Another card type, picked from the bank list.
        click(withdraw.findViewById(R.id.my_withdraw_tv_klx));
        SelectBankTypeActivity banks = next(withdraw, SelectBankTypeActivity.class);
        // Picking row 1 and pressing the title-bar button finishes the bank list with a result,
        // which returnResult hands to the withdraw screen for the intent it started.
        shadowOf((ListView) banks.findViewById(R.id.banktype_listview)).performItemClick(1);
        click(banks.findViewById(R.id.right_title));
        returnResult(withdraw, shadowOf(withdraw).getNextStartedActivityForResult().intent, banks);
        assertEquals("工商银行", text(withdraw, R.id.my_withdraw_tv_klx));

        assertTrue(commit("100"));
        // Six digits on the pad send the request at once, with no separate confirm step.
        typePassword(popup(), "123456");
        StandInServer.Request sent = server.last("wallet/encashment_application");
        assertEquals("7", sent.fields.get("uid"));
        assertEquals("100", sent.fields.get("money"));
        assertEquals("123456", sent.fields.get("cash_password"));
        // The bank sent is the one picked from the list, not the prefilled one, so the selection
        // is what reaches the server.
        assertEquals("工商银行", sent.fields.get("bank"));
        assertEquals("北京分行", sent.fields.get("open_bank"));
        assertEquals("张三", sent.fields.get("alipay_name"));
        assertEquals("申请提现成功", ShadowToast.getTextOfLatestToast());
        // On success the screen finishes with RESULT_OK and lowers the stored balance itself:
        // 150.50 minus 100 is 50.50.
        assertEquals(Activity.RESULT_OK, shadowOf(withdraw).getResultCode());
        assertTrue(withdraw.isFinishing());
        assertEquals("50.50", MyContext.getInstance().getSharedPreferences().getString("balance", ""));

        // Back in the wallet the balance is fetched again.
        server.reply("user/user_info", "{\"status\":\"200\",\"content\":{\"balance\":\"50.50\"}}");
        returnResult(wallet, shadowOf(wallet).getNextStartedActivityForResult().intent, withdraw);
        assertEquals("¥ 50.50", text(wallet, R.id.my_wallet_account));
    }

    @Test
    public void amountMustBePositiveAndWithinBalance() {
        openFromWallet();
        // 0 is refused as an invalid amount and no pad opens.
        assertFalse(commit("0"));
        assertEquals("请输入正确的提现金额", ShadowToast.getTextOfLatestToast());
        // 150.51 is one cent over the 150.50 balance and is refused, while the exact balance opens
        // the pad, so the limit is inclusive.
        assertFalse(commit("150.51"));
        assertEquals("余额不足，请重新输入", ShadowToast.getTextOfLatestToast());
        assertTrue(commit("150.50"));
    }

    @Test
    public void wrongPasswordReplyOffersRetryAndOtherRefusalsAreShown() {
        openFromWallet();
        // Both refusals in this test use status 400 and differ only in msg, yet this one opens a
        // retry dialog and the later one shows a toast.
        server.reply("wallet/encashment_application", "{\"status\":\"400\",\"msg\":\"支付密码错误\"}");
        commit("100");
        typePassword(popup(), "111111");
        assertEquals("支付密码错误,请重试。", dialogText(R.id.hint_message));
        assertFalse(withdraw.isFinishing());

        // After the dialog is cancelled the pad is used again, and a second request carries the
        // new password.
        click(dialog().findViewById(R.id.release_btn_cancel));
        server.reply("wallet/encashment_application", "{\"status\":\"400\",\"msg\":\"今日提现次数已用完\"}");
        typePassword(popup(), "222222");
        assertEquals("222222", server.last("wallet/encashment_application").fields.get("cash_password"));
        assertEquals("今日提现次数已用完", ShadowToast.getTextOfLatestToast());
        // A refused request leaves the screen open with no result intent set.
        assertFalse(withdraw.isFinishing());
        assertNull(shadowOf(withdraw).getResultIntent());
    }

    @Test
    public void withoutEarlierWithdrawalTheCertifiedNameIsFilledIn() {
        // With no earlier withdrawal record, the name is taken from the certification info
        // instead.
        server.reply("wallet/encashment_record", "{\"status\":\"400\",\"msg\":\"暂无记录\"}");
        // Built directly with only the balance extra, bypassing the wallet.
        withdraw = build(MyWalletWithDraw.class, new Intent().putExtra("balance", "150.50"));
        assertEquals("7", server.last("auth/get_auth_info").fields.get("uid"));
        assertEquals("李四", text(withdraw, R.id.my_withdraw_et_name));
        // The card type stays empty because there is no earlier record to copy it from.
        assertEquals("", text(withdraw, R.id.my_withdraw_tv_klx));
    }
}
