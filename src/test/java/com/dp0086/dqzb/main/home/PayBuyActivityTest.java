/*
 * Pays a task fee or a coupon in PayBuyActivity against the "taskmoney" data, either from the
 * wallet or online. A wallet payment takes a pay password typed into a popup keypad; online
 * payments send orders to aliPay/pay, unionPay/pay or wxPay/pay. setUp logs in an account with
 * 500.00 in the wallet. The static Constans.code is set to 100 before and after each test, because
 * it is shared across tests and decides whether a resumed screen counts an online payment as made.
 * Screens.await is used to perform an action and then wait for the named request before anything
 * is checked.
 */
package com.dp0086.dqzb.main.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.dp0086.dqzb.Backend;
import com.dp0086.dqzb.R;
import com.dp0086.dqzb.Screens;
import com.dp0086.dqzb.constant.Constans;
import com.dp0086.dqzb.my.setting.activity.SettingWithDrawPassword;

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
import static com.dp0086.dqzb.Screens.dialogText;
import static com.dp0086.dqzb.Screens.logIn;
import static com.dp0086.dqzb.Screens.text;
import static com.dp0086.dqzb.Screens.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying a 562 task's fee or a coupon (PayBuyActivity) from the wallet and online. */
@RunWith(RobolectricTestRunner.class)
public class PayBuyActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start("taskmoney");
        // Constans.code is static, so it outlives a test; 100 is the value the tests start from,
        // and only 0 is used to mean paid.
        Constans.code = 100;
        // A poster with 500.00 in the wallet and a pay password, stored the way the login stores it.
        logIn("taskmoney");
    }

    @After
    public void tearDown() {
        server.stop();
        // Put back so a test that set 0 cannot make the next test's resume report success.
        Constans.code = 100;
    }

    /** The intent SendTaskDetailNewActivity's pay sheet sends (wid, money as a double's text, type work_pay) or CouponFragment's (coupon_pay). */
    private static ActivityController<PayBuyActivity> open(String type, String wid, String money) {
        // The money extra is text and is echoed back unchanged: "95.5" shows as ¥95.5 and is sent
        // as 95.5.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayBuyActivity.class)
                .putExtra("wid", wid).putExtra("money", money).putExtra("type", type);
        // setup() runs create, start and resume. The controller is returned so a test can later
        // pause and resume the screen.
        return Robolectric.buildActivity(PayBuyActivity.class, intent).setup();
    }

    /** Types the digits on the keypad of the pay password popup. */
    private static void typePassword(String digits) {
        // The keypad is the most recent PopupWindow; checking that it shows catches a commit that
        // opened no password popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        Screens.typePassword(popup.getContentView(), digits);
    }

    @Test
    public void walletPaysATaskFeeAndACoupon() {
        // 95.5 is covered by the 500.00 balance, so the wallet is used and commit opens the
        // password popup.
        PayBuyActivity pay = open("work_pay", "201", "95.5").get();
        assertEquals("¥95.5", text(pay, R.id.offer));
        assertEquals("500.00元", text(pay, R.id.balance));
        pay.findViewById(R.id.myissue_paytask_commit).performClick();
        await(server, () -> typePassword("123456"), "wallet/pay_work");
        StandInServer.Request request = server.last("wallet/pay_work");
        assertEquals("201", request.fields.get("wid"));
        assertEquals("123456", request.fields.get("cash_password"));
        assertEquals("95.5", request.fields.get("money"));
        // Both the wallet pay request and the online order carry version 562.
        assertEquals("562", request.fields.get("version"));
        assertEquals("支付成功!", toastText(R.id.common_title));
        assertTrue(pay.isFinishing());
        // RESULT_OK is how the screen that opened this one learns the fee was paid.
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());

        // A coupon uses its own path, and the wid extra is sent as coupon_users_id.
        PayBuyActivity coupon = open("coupon_pay", "c5", "30").get();
        coupon.findViewById(R.id.myissue_paytask_commit).performClick();
        await(server, () -> typePassword("123456"), "wallet/pay_coupon");
        assertEquals("c5", server.last("wallet/pay_coupon").fields.get("coupon_users_id"));
        assertEquals("30", server.last("wallet/pay_coupon").fields.get("money"));
        assertTrue(coupon.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(coupon).getResultCode());
    }

    @Test
    public void walletAsksAgainOnAWrongPasswordAndForNoPasswordOrTooLittleBalance() {
        // A 401 reply to the wallet payment is treated as a wrong password.
        server.reply("wallet/pay_work", "{\"status\":\"401\",\"msg\":\"密码错误\"}");
        PayBuyActivity pay = open("work_pay", "201", "95.5").get();
        pay.findViewById(R.id.myissue_paytask_commit).performClick();
        await(server, () -> typePassword("111111"), "wallet/pay_work");
        // A wrong password keeps the screen open and shows a hint dialog instead of finishing.
        assertFalse(pay.isFinishing());
        assertEquals("支付密码不正确", dialogText(R.id.hint_message));
        // Cancel on the hint brings the popup back, so a second attempt goes out with the new
        // password.
        ShadowDialog.getLatestDialog().findViewById(R.id.release_btn_cancel).performClick();
        await(server, () -> typePassword("222222"), "wallet/pay_work");
        assertEquals("222222", server.last("wallet/pay_work").fields.get("cash_password"));
        // Confirm on the same hint opens the pay-password reset screen with the extra pay=pay.
        ShadowDialog.getLatestDialog().findViewById(R.id.release_btn_sure).performClick();
        Intent forgot = shadowOf(pay).getNextStartedActivity();
        assertEquals(SettingWithDrawPassword.class.getName(), forgot.getComponent().getClassName());
        assertEquals("pay", forgot.getStringExtra("pay"));

        // With "0" in cash_password the account counts as having no pay password, so commit shows
        // a hint instead of the keypad.
        MyContext.getInstance().getSharedPreferences().edit().putString("cash_password", "0").commit();
        PayBuyActivity unset = open("work_pay", "201", "95.5").get();
        unset.findViewById(R.id.myissue_paytask_commit).performClick();
        assertEquals("您还未设置支付密码!", dialogText(R.id.hint_message));
        ShadowDialog.getLatestDialog().findViewById(R.id.release_btn_sure).performClick();
        assertEquals(SettingWithDrawPassword.class.getName(), shadowOf(unset).getNextStartedActivity().getComponent().getClassName());

        // 600 is more than the 500.00 balance, so a notice shows; tapping the wallet row leaves it
        // unchecked and the other payment box stays checked.
        PayBuyActivity poor = open("work_pay", "201", "600").get();
        assertEquals(View.VISIBLE, poor.findViewById(R.id.myissue_sure_text).getVisibility());
        poor.findViewById(R.id.pay_Linbag).performClick();
        assertFalse(((CheckBox) poor.findViewById(R.id.pay_bagcheck)).isChecked());
        assertTrue(((CheckBox) poor.findViewById(R.id.pay_pingcheck)).isChecked());
    }

    @Test
    public void onlinePaymentsAnswerCancelledAndShowNotPaid() {
        // The controller is kept so the lifecycle can be driven at the end.
        ActivityController<PayBuyActivity> controller = open("work_pay", "201", "600");
        PayBuyActivity pay = controller.get();

        // With 600 over the balance, commit goes to the online channel checked by default and
        // sends an order to aliPay/pay.
        await(server, () -> pay.findViewById(R.id.myissue_paytask_commit).performClick(), "aliPay/pay");
        StandInServer.Request order = server.last("aliPay/pay");
        assertEquals("work_pay", order.fields.get("type"));
        assertEquals("600", order.fields.get("money"));
        assertEquals("201", order.fields.get("wid"));
        assertEquals("562", order.fields.get("version"));
        // The cancelled answer arrives later, so waitFor polls for the toast instead of asserting
        // at once.
        Backend.waitFor(() -> "您已取消支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());

        // Cleared so the next check cannot match the toast left from the first channel.
        ShadowToast.reset();
        pay.findViewById(R.id.ll_pay_unionpay).performClick();
        await(server, () -> pay.findViewById(R.id.myissue_paytask_commit).performClick(), "unionPay/pay");
        assertEquals("您已取消支付", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());

        // The pay_Linwei row gives a toast when its app is missing and sends no wxPay/pay request.
        pay.findViewById(R.id.pay_Linwei).performClick();
        pay.findViewById(R.id.myissue_paytask_commit).performClick();
        Backend.settle();
        assertEquals("手机未安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("wxPay/pay"));
        // No payment has set a result yet, so it is still RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());

        // Only a payment result that says paid (set here by the test) closes the screen as paid.
        Constans.code = 0;
        // Pausing and resuming makes the screen read Constans.code again; with 0 it shows success
        // and finishes with RESULT_OK.
        controller.pause().resume();
        assertEquals("支付成功!", toastText(R.id.common_title));
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
    }
}
