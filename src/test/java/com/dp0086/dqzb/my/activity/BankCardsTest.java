/*
 * Robolectric tests drive the bank-card screens reached from the wallet. setUp starts the backend
 * on its wallet data and logs in. It stores a real name in Hawk, opens MyWallet and follows its
 * bank-card entry, so every test starts on a live MyBankCardActivity. Assertions check both what
 * the screens show and the fields the server recorded for each request path. Adding a card passes
 * from the list through BankCardTestActivity's password check to AddBankCardActivity and
 * SelectBankTypeActivity. The tests carry each screen's result back by hand with returnResult,
 * because Robolectric only records started activities and never runs them. tearDown stops the
 * server, and the next test's setUp starts a new one.
 */
package com.dp0086.dqzb.my.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dp0086.dqzb.Backend;
import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.my.model.BankCardModel;
import com.dp0086.dqzb.my.setting.activity.SettingWithDrawPassword;
import com.orhanobut.hawk.Hawk;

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
import static com.dp0086.dqzb.Screens.started;
import static com.dp0086.dqzb.Screens.text;
import static com.dp0086.dqzb.Screens.typePassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bank cards (MyBankCardActivity): list and delete; add one after the pay password check (BankCardTestActivity, AddBankCardActivity). */
@RunWith(RobolectricTestRunner.class)
public class BankCardsTest {

    /**
     * Per-test backend. last(path) gives the latest request sent to path, or null if none was
     * sent, and reply(path, body) sets the answer for later calls.
     */
    private StandInServer server;
    private MyWallet wallet;
    private MyBankCardActivity cards;

    @Before
    public void setUp() throws Exception {
        server = Backend.start("wallet");
        Wallet.logIn();
        // Stored before any screen opens, so AddBankCardActivity can show it as the holder name
        // and send it as name in wallet/add_bankcard.
        Hawk.put("realname", "张三");
        wallet = Robolectric.buildActivity(MyWallet.class).setup().get();
        click(wallet.findViewById(R.id.my_bankcard));
        cards = next(wallet, MyBankCardActivity.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The list is looked up on each call, so checks made after a deletion read the adapter as it
     * stands then.
     */
    private ListView list() {
        return cards.findViewById(R.id.bankcard_listview);
    }

    /**
     * Only reaches the password check when a pay password is set;
     * addingNeedsAPayPasswordAndTheRightOne covers the case without one.
     */
    private BankCardTestActivity openPasswordCheck() {
        click(cards.findViewById(R.id.ll_bankcard_add));
        return next(cards, BankCardTestActivity.class);
    }

    @Test
    public void cardsAreListedAndOneIsDeleted() {
        assertEquals("我的银行卡", text(cards, R.id.conversation_title));
        // Opening the screen already asked wallet/card_list for the cards of the logged-in user.
        assertEquals("7", server.last("wallet/card_list").fields.get("uid"));
        assertEquals(2, list().getAdapter().getCount());
        assertEquals("中国银行", ((BankCardModel.ContentBean) list().getAdapter().getItem(0)).getBank());

        // Deleting takes three steps: tap a row, choose delete in the popup, then confirm in the
        // dialog.
        shadowOf(list()).performItemClick(0);
        click(popup().findViewById(R.id.type_popupwindows_geren));
        assertEquals("是否确认删除该银行卡？", dialogText(R.id.text));
        click(dialog().findViewById(R.id.release_btn_sure));
        assertEquals("11", server.last("wallet/delete_card").fields.get("id"));
        // The list drops from 2 cards to 1, and the card that was second moves to position 0.
        assertEquals(1, list().getAdapter().getCount());
        assertEquals("工商银行", ((BankCardModel.ContentBean) list().getAdapter().getItem(0)).getBank());
    }

    @Test
    public void cardIsAddedAfterThePayPasswordCheck() {
        BankCardTestActivity check = openPasswordCheck();
        // Typing the six digits sends the check by itself; no button is clicked.
        typePassword(check.findViewById(R.id.pwd_view1), "654321");
        assertEquals("654321", server.last("user/check_cash_password").fields.get("cash_password"));
        assertEquals("7", server.last("user/check_cash_password").fields.get("uid"));
        // started returns the intent the check screen launched for AddBankCardActivity, and a real
        // activity is built from it.
        AddBankCardActivity add = Robolectric.buildActivity(AddBankCardActivity.class, started(check, AddBankCardActivity.class)).setup().get();
        assertEquals("张三", text(add, R.id.addBankCard_HoldName));

        click(add.findViewById(R.id.addBankCard_Choose));
        SelectBankTypeActivity banks = next(add, SelectBankTypeActivity.class);
        click(banks.findViewById(R.id.right_title));
        // Passing the request intent lets the chosen bank reach add as the answer to its own
        // request.
        returnResult(add, shadowOf(add).getNextStartedActivityForResult().intent, banks);
        assertEquals("中国银行", text(add, R.id.addBankCard_Choose));

        ((EditText) add.findViewById(R.id.addBankCard_InputBankId)).setText("6217000000009999");
        ((EditText) add.findViewById(R.id.addBankCard_InputBankName)).setText("北京分行");
        ((EditText) add.findViewById(R.id.addBankCard_InputPhone)).setText("13812345678");
        click(add.findViewById(R.id.addBankCard_Commit));
        StandInServer.Request sent = server.last("wallet/add_bankcard");
        assertEquals("7", sent.fields.get("uid"));
        assertEquals("张三", sent.fields.get("name"));
        assertEquals("中国银行", sent.fields.get("bank"));
        assertEquals("6217000000009999", sent.fields.get("card_num"));
        assertEquals("北京分行", sent.fields.get("open_bank"));
        assertEquals("13812345678", sent.fields.get("phone"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());

        // The result goes back through the password check, which closes too.
        returnResult(check, shadowOf(check).getNextStartedActivityForResult().intent, add);
        assertTrue(check.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        // The check screen ends with RESULT_OK and an intent whose tag extra is "wallet".
        assertEquals("wallet", shadowOf(check).getResultIntent().getStringExtra("tag"));
    }

    @Test
    public void addingNeedsAPayPasswordAndTheRightOne() {
        // A cash_password of "0" makes the add entry show a dialog saying no pay password is set,
        // instead of opening the check screen.
        MyContext.getInstance().getSharedPreferences().edit().putString("cash_password", "0").commit();
        // After each change to the stored flag a new MyBankCardActivity is built, so the screen
        // under test runs with the new value.
        cards = build(MyBankCardActivity.class, cards.getIntent());
        click(cards.findViewById(R.id.ll_bankcard_add));
        assertEquals("您还未设置支付密码", dialogText(R.id.hint_message));
        click(dialog().findViewById(R.id.release_btn_sure));
        started(cards, SettingWithDrawPassword.class);

        MyContext.getInstance().getSharedPreferences().edit().putString("cash_password", "1").commit();
        cards = build(MyBankCardActivity.class, cards.getIntent());
        BankCardTestActivity check = openPasswordCheck();
        // A status of 400 makes the check fail. The error dialog appears and no next screen is
        // started.
        server.reply("user/check_cash_password", "{\"status\":\"400\",\"msg\":\"支付密码错误\"}");
        typePassword(check.findViewById(R.id.pwd_view1), "111111");
        assertEquals("支付密码不正确,请重试。", dialogText(R.id.hint_message));
        assertNull(shadowOf(check).getNextStartedActivity());
        click(dialog().findViewById(R.id.release_btn_cancel));
        // After the failed attempt is dismissed, a 200 answer lets the same screen pass on a
        // second try.
        server.reply("user/check_cash_password", "{\"status\":\"200\"}");
        typePassword(check.findViewById(R.id.pwd_view1), "654321");
        assertEquals("654321", server.last("user/check_cash_password").fields.get("cash_password"));
        started(check, AddBankCardActivity.class);
    }

    @Test
    public void newCardFormChecksNameAndPhone() {
        // Built straight from an empty intent, without the wallet flow.
        AddBankCardActivity add = Robolectric.buildActivity(AddBankCardActivity.class).setup().get();
        EditText phone = add.findViewById(R.id.addBankCard_InputPhone);
        // The phone number is checked when focus leaves the field; seven digits are too short.
        phone.requestFocus();
        phone.setText("1381234");
        add.findViewById(R.id.addBankCard_InputBankId).requestFocus();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.addBankCard_HoldName)).setText("Zhang San");
        ((EditText) add.findViewById(R.id.addBankCard_InputBankId)).setText("6217000000009999");
        ((EditText) add.findViewById(R.id.addBankCard_InputBankName)).setText("北京分行");
        click(add.findViewById(R.id.addBankCard_Choose));
        // The bank is delivered straight as a bank_name extra instead of going through
        // SelectBankTypeActivity.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("bank_name", "中国银行"));
        // A holder name in Latin letters is refused before any request, so wallet/add_bankcard is
        // never sent.
        click(add.findViewById(R.id.addBankCard_Commit));
        assertEquals("姓名格式不正确，请重新输入", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("wallet/add_bankcard"));
    }
}
