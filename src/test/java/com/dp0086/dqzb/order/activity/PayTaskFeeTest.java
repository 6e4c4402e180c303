/*
 * Exercises the fee payment screen with a 500.00 wallet and a stored pay password, built each time
 * from the intent the task detail screen sends. A wallet payment goes through a password popup to
 * "wallet/balance_pay". Online methods first send "base/before_paywork" and only then request an
 * order. `Constans.code` is static state the screen reads when it resumes, so every test starts
 * and ends with it at 100 and only the last test sets it to 0. `await` runs an action and waits
 * until the named server paths have been requested.
 */
package com.dp0086.dqzb.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.dp0086.dqzb.Backend;
import com.dp0086.dqzb.R;
import com.dp0086.dqzb.constant.Constans;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import static com.dp0086.dqzb.Screens.await;
import static com.dp0086.dqzb.Screens.count;
import static com.dp0086.dqzb.Screens.dialogText;
import static com.dp0086.dqzb.Screens.logIn;
import static com.dp0086.dqzb.Screens.text;
import static com.dp0086.dqzb.Screens.toastText;
import static com.dp0086.dqzb.Screens.typePassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying an old task's fee (PayTaskFee) from the wallet and online, as the poster's old task detail opens it. */
@RunWith(RobolectricTestRunner.class)
public class PayTaskFeeTest {

    /**
     * Started in `setUp` with the "taskmoney" fixtures and stopped in `tearDown` so each test has
     * its own server.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start("taskmoney");
        // Static value shared across tests; it is set before each test so one that leaves 0 cannot
        // make the next screen finish as paid.
        Constans.code = 100;
        // A poster with 500.00 in the wallet and a pay password, stored the way the login stores it.
        logIn("taskmoney");
    }

    @After
    public void tearDown() {
        server.stop();
        // Reset again afterwards for later test classes that read `Constans.code`.
        Constans.code = 100;
    }

    /** The intent SendTaskDetailActivity sends for the first payment (wid, rid, pay_fee, payTimes, request 1). */
    private static ActivityController<PayTaskFee> open(String money) {
        // The fee arrives as the "money" string and is shown and sent unchanged, for example
        // "200.00" becomes "¥200.00" and amount "200.00".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayTaskFee.class)
                .putExtra("wid", "101").putExtra("rid", "9").putExtra("money", money).putExtra("payTimes", "first");
        // `setup` takes the screen through create, start and resume, so it is ready for clicks.
        return Robolectric.buildActivity(PayTaskFee.class, intent).setup();
    }

    private static PopupWindow passwordPopup() {
        // Each time the password is asked for, a new popup is created, so the latest one is always
        // the one showing.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void walletPaysTheFeeWithThePayPassword() {
        PayTaskFee pay = open("200.00").get();
        assertEquals("¥200.00", text(pay, R.id.offer));
        assertEquals("500.00元", text(pay, R.id.balance));
        assertEquals("确认支付¥200.00", text(pay, R.id.myissue_paytask_commit));
        assertEquals(View.GONE, pay.findViewById(R.id.myissue_sure_text).getVisibility());

        // The wallet is preselected because 200.00 does not exceed the 500.00 balance.
        assertTrue(((CheckBox) pay.findViewById(R.id.pay_bagcheck)).isChecked());
        pay.findViewById(R.id.myissue_paytask_commit).performClick();
        PopupWindow popup = passwordPopup();
        assertTrue(popup.isShowing());
        // Typing the sixth digit sends the payment, so the test waits for "wallet/balance_pay" to
        // arrive.
        await(server, () -> typePassword(popup.getContentView(), "123456"), "wallet/balance_pay");

        StandInServer.Request request = server.last("wallet/balance_pay");
        assertEquals("POST", request.method);
        assertEquals("7", request.fields.get("id"));
        assertEquals("101", request.fields.get("wid"));
        assertEquals("9", request.fields.get("rid"));
        assertEquals("123456", request.fields.get("cash_password"));
        assertEquals("200.00", request.fields.get("amount"));
        assertEquals("支付成功!", toastText(R.id.common_title));
        assertTrue(pay.isFinishing());
        // The detail screen is told of the payment through RESULT_OK with the task id "wid" in the
        // result intent.
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals("101", shadowOf(pay).getResultIntent().getStringExtra("wid"));
    }

    @Test
    public void walletAsksAgainOnAWrongPasswordAndForNoPasswordOrTooLittleBalance() {
        // A wrong password offers to type it again or to reset it.
        server.reply("wallet/balance_pay", "{\"status\":\"400\",\"msg\":\"密码错误\"}");
        PayTaskFee pay = open("200.00").get();
        pay.findViewById(R.id.myissue_paytask_commit).performClick();
        PopupWindow first = passwordPopup();
        await(server, () -> typePassword(first.getContentView(), "111111"), "wallet/balance_pay");
        // The popup closes and the screen stays open, so the user can choose between typing again
        // and resetting.
        assertFalse(first.isShowing());
        assertFalse(pay.isFinishing());
        assertEquals("支付密码不正确", dialogText(R.id.hint_message));
        ShadowDialog.getLatestDialog().findViewById(R.id.release_btn_cancel).performClick();
        PopupWindow again = passwordPopup();
        // Cancel in the dialog means "try again", and it opens a new popup instance rather than
        // reopening the old one.
        assertTrue(again != first && again.isShowing());
        await(server, () -> typePassword(again.getContentView(), "222222"), "wallet/balance_pay");
        assertEquals("222222", server.last("wallet/balance_pay").fields.get("cash_password"));
        // The other dialog button leads to the password settings screen with "pay" as its mode.
        ShadowDialog.getLatestDialog().findViewById(R.id.release_btn_sure).performClick();
        Intent forgot = shadowOf(pay).getNextStartedActivity();
        assertEquals(SettingWithDrawPassword.class.getName(), forgot.getComponent().getClassName());
        assertEquals("pay", forgot.getStringExtra("pay"));

        // No pay password yet: the wallet leads to setting one, and once the settings screen
        // reports it set, the wallet asks for it.
        MyContext.getInstance().getSharedPreferences().edit().putString("cash_password", "0").commit();
        PayTaskFee unset = open("200.00").get();
        unset.findViewById(R.id.myissue_paytask_commit).performClick();
        assertEquals("您还未设置支付密码!", dialogText(R.id.hint_message));
        ShadowDialog.getLatestDialog().findViewById(R.id.release_btn_sure).performClick();
        assertEquals(SettingWithDrawPassword.class.getName(), shadowOf(unset).getNextStartedActivity().getComponent().getClassName());
        PopupWindow before = passwordPopup();
        // The `WithDrawStatus` event with "1" reports the password as set; after it the commit
        // button shows a password popup instead of the dialog.
        EventBus.getDefault().post(new WithDrawStatus("1"));
        unset.findViewById(R.id.myissue_paytask_commit).performClick();
        assertTrue(passwordPopup() != before && passwordPopup().isShowing());

        // A fee above the balance: the wallet cannot be chosen, Alipay is picked instead.
        PayTaskFee poor = open("800.00").get();
        assertEquals("（余额不足）", text(poor, R.id.myissue_sure_text));
        assertEquals(View.VISIBLE, poor.findViewById(R.id.myissue_sure_text).getVisibility());
        // Clicking the wallet row while the balance is short leaves the wallet unchecked and keeps
        // Alipay selected.
        poor.findViewById(R.id.pay_Linbag).performClick();
        assertFalse(((CheckBox) poor.findViewById(R.id.pay_bagcheck)).isChecked());
        assertTrue(((CheckBox) poor.findViewById(R.id.pay_pingcheck)).isChecked());
    }

    @Test
    public void onlinePaymentsAnswerCancelledAndShowNotPaid() {
        // The controller is kept so the test can pause and resume the screen at the end.
        ActivityController<PayTaskFee> controller = open("800.00");
        PayTaskFee pay = controller.get();

        // Alipay (preselected): the pre-check, the order, then the SDK's answer.
        await(server, () -> pay.findViewById(R.id.myissue_paytask_commit).performClick(), "base/before_paywork", "aliPay/pay");
        assertEquals("101", server.last("base/before_paywork").fields.get("wid"));
        assertEquals("7", server.last("base/before_paywork").fields.get("id"));
        StandInServer.Request order = server.last("aliPay/pay");
        assertEquals("work_pay", order.fields.get("type"));
        assertEquals("800.00", order.fields.get("money"));
        assertEquals("101", order.fields.get("wid"));
        assertEquals("9", order.fields.get("rid"));
        // The payment SDK answers asynchronously, so the test waits for the cancel toast instead
        // of reading it at once.
        Backend.waitFor(() -> "您已取消支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());

        // UnionPay: the control answers pay_result=cancel.
        ShadowToast.reset();
        pay.findViewById(R.id.ll_pay_unionpay).performClick();
        await(server, () -> pay.findViewById(R.id.myissue_paytask_commit).performClick(), "base/before_paywork", "unionPay/pay");
        assertEquals("101", server.last("unionPay/pay").fields.get("wid"));
        assertEquals("您已取消支付", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());

        // WeChat: there is no WeChat app, so no WeChat order is asked for.
        pay.findViewById(R.id.pay_Linwei).performClick();
        await(server, () -> pay.findViewById(R.id.myissue_paytask_commit).performClick(), "base/before_paywork");
        assertEquals("手机未安装微信", ShadowToast.getTextOfLatestToast());
        // No WeChat order request was made, because the missing app is detected first.
        assertNull(server.last("wxPay/pay"));

        // A refused pre-check shows the server's reason and asks for no order.
        server.reply("base/before_paywork", "{\"status\":\"400\",\"msg\":\"任务已支付\"}");
        pay.findViewById(R.id.pay_Linping).performClick();
        // Records the order count so the next step can show that no new Alipay order was
        // requested.
        int orders = count(server, "aliPay/pay");
        await(server, () -> pay.findViewById(R.id.myissue_paytask_commit).performClick(), "base/before_paywork");
        assertEquals("任务已支付", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, count(server, "aliPay/pay"));
        assertFalse(pay.isFinishing());
        // RESULT_CANCELED holds because no payment has succeeded on this screen yet.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());

        // Only a payment result that says paid (set here by the test) closes the screen as paid.
        Constans.code = 0;
        // The screen checks `Constans.code` when it resumes, so a pause and resume is what
        // triggers the success path.
        controller.pause().resume();
        assertEquals("支付成功!", toastText(R.id.common_title));
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals("101", shadowOf(pay).getResultIntent().getStringExtra("wid"));
        // The screen sets the value back to 100 after handling it, so a later resume does not
        // report the payment twice.
        assertEquals(100, Constans.code);
    }
}
