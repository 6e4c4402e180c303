/*
 * Tests the withdrawal-data screen reached from the wallet: loading the saved Alipay account and
 * card, picking another card from the card list, and saving. Each test gets a fresh server loaded
 * with the wallet replies and logs in as user 7 through Wallet.logIn. The card list returns its
 * choice as an activity result, which returnResult hands back to the info screen before the save
 * is checked.
 */
package com.dp0086.dqzb.my.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dp0086.dqzb.Backend;
import com.dp0086.dqzb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import static com.dp0086.dqzb.Screens.click;
import static com.dp0086.dqzb.Screens.next;
import static com.dp0086.dqzb.Screens.returnResult;
import static com.dp0086.dqzb.Screens.text;
import static com.dp0086.dqzb.Screens.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Withdrawal data (WithDrawInfoActivity): the Alipay account and the default card, picked in MyBankCardActivity. */
@RunWith(RobolectricTestRunner.class)
public class WithDrawInfoTest {

    private StandInServer server;
    private WithDrawInfoActivity info;

    @Before
    public void setUp() throws Exception {
        // Backend.start loads the wallet reply set, and tearDown stops the server so the next test
        // starts with new replies and an empty request log.
        server = Backend.start("wallet");
        Wallet.logIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void openFromWallet() {
        MyWallet wallet = Robolectric.buildActivity(MyWallet.class).setup().get();
        click(wallet.findViewById(R.id.tv_withdraw_info));
        // The info screen is built from the intent the wallet started, so the wallet screen is
        // only a launcher here.
        info = next(wallet, WithDrawInfoActivity.class);
    }

    @Test
    public void savedDataIsShownAndSavedWithAnotherCard() {
        openFromWallet();
        assertEquals("7", server.last("wallet/get_cash_data").fields.get("uid"));
        assertEquals("中国银行 (1234)", text(info, R.id.tv_bank_name));
        assertEquals("13812345678", text(info, R.id.et_wallet_account));
        assertEquals("张三", text(info, R.id.et_wallet_name));

        click(info.findViewById(R.id.ll_bank));
        MyBankCardActivity cards = next(info, MyBankCardActivity.class);
        assertEquals("选择银行卡", text(cards, R.id.conversation_title));
        // Clicking position 1 picks the second card, and the card list finishes right away with
        // the choice as its result.
        shadowOf((ListView) cards.findViewById(R.id.bankcard_listview)).performItemClick(1);
        assertTrue(cards.isFinishing());
        returnResult(info, shadowOf(info).getNextStartedActivityForResult().intent, cards);
        assertEquals("工商银行 (5678)", text(info, R.id.tv_bank_name));

        click(info.findViewById(R.id.btn_save));
        StandInServer.Request saved = server.last("wallet/save_cash_data");
        // The id comes from the saved record, while card_id belongs to the newly picked card
        // rather than the one first loaded.
        assertEquals("5", saved.fields.get("id"));
        assertEquals("7", saved.fields.get("uid"));
        assertEquals("12", saved.fields.get("card_id"));
        assertEquals("13812345678", saved.fields.get("alipay"));
        assertEquals("张三", saved.fields.get("name"));
        assertEquals("保存成功", toastText(R.id.common_tv));
        assertTrue(info.isFinishing());
    }

    @Test
    public void withoutSavedDataNothingIsSavedUntilACardIsChosen() {
        // A status of 400 means there is no saved data: the screen toasts the server's message and
        // shows the add-card row instead of a card.
        server.reply("wallet/get_cash_data", "{\"status\":\"400\",\"msg\":\"暂无提现资料\"}");
        openFromWallet();
        assertEquals("暂无提现资料", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_addbank).getVisibility());
        ((EditText) info.findViewById(R.id.et_wallet_account)).setText("13812345678");
        ((EditText) info.findViewById(R.id.et_wallet_name)).setText("张三");
        // The account and name are filled in, yet with no card chosen the save sends nothing and
        // the screen stays open.
        click(info.findViewById(R.id.btn_save));
        assertNull(server.last("wallet/save_cash_data"));
        assertFalse(info.isFinishing());
    }
}
