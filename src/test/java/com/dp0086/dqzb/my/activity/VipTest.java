/*
 * Drives the VIP detail and payment screens under Robolectric against the inherited test server,
 * which records each request and returns canned or per-test replies. Each test builds a screen
 * from the intent its caller started, clicks through it, and then checks the request fields sent,
 * the texts shown, the stored balance and the result code or finishing state. Replies set with
 * server.reply take effect for the next request to that path, so a test can first see a refusal
 * and then a success from the same screen. Online payments end in the cancelled toast here, while
 * wallet payments go through the password keypad popup, which typePassword drives.
 */
package com.dp0086.dqzb.my.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dp0086.dqzb.Backend;
import com.dp0086.dqzb.R;
import com.dp0086.dqzb.Screens;
import com.dp0086.dqzb.main.home.Main_Fa;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.my.bill.activity.TaskBillActivity;
import com.dp0086.dqzb.my.setting.activity.SettingWithDrawPassword;
import com.dp0086.dqzb.my.util.eventbus.WithDrawStatus;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.dp0086.dqzb.Screens.await;
import static com.dp0086.dqzb.Screens.build;
import static com.dp0086.dqzb.Screens.click;
import static com.dp0086.dqzb.Screens.dialogText;
import static com.dp0086.dqzb.Screens.startOn;
import static com.dp0086.dqzb.Screens.text;
import static com.dp0086.dqzb.Screens.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** VIP status and privileges, buying VIP, paying a task advance or an invoice's tax (MyVipDredge). */
@RunWith(RobolectricTestRunner.class)
public class VipTest extends MeTabScreens {

    @Test
    public void vipDetailFromTheMeTabShowsNotAMemberAndBothTabsOfTexts() {
        // The detail screen is only started for a result here, so it is built from the captured
        // intent rather than launched by the framework.
        Main_Fa main = startOn(R.id.main_tab_my);
        click(main, R.id.vip_detail);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        MyVipDetailActivity detail = build(MyVipDetailActivity.class, started.intent);
        // Opening the detail screen queries VIP status for the logged-in user, and the default
        // reply reports a non-member.
        assertEquals("1024", server.last("user/check_vip").fields.get("uid"));
        assertEquals("您还不是超级会员", text(detail, R.id.my_vip_tip));
        assertEquals("立即开通", text(detail, R.id.my_vip_btn));
        assertEquals("0", Hawk.get("is_vip"));
        // The detail screen sets result code 2233 as soon as it opens, so the me tab refreshes
        // whenever the user comes back.
        assertEquals(2233, shadowOf(detail).getResultCode());

        ListView list = detail.findViewById(R.id.privilege_explain_lv);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("免费发布", text(row(list, 0), R.id.vip_title));
        // Switching between the two tabs swaps the row layout but keeps the same five rows, so the
        // count is checked again after the switch.
        click(detail, R.id.privilege_detail_ll);
        assertEquals(5, list.getAdapter().getCount());
        assertTrue(text(row(list, 4), R.id.privilege_title).startsWith("五、专属客服会员享有专属客服"));
        click(detail, R.id.vip_privilege_ll);
        assertEquals("专属客服", text(row(list, 4), R.id.vip_title));

        // The new reply applies to the refresh that the returned result triggers, which turns the
        // me tab into the renewal state with its end date.
        server.reply("user/check_vip", "{\"status\":\"200\",\"content\":{\"is_vip\":\"1\",\"vip_end\":\"2027-01-01\"}}");
        shadowOf(main).receiveResult(started.intent, 2233, null);
        // Backend.settle lets the status request and its UI update finish before the me tab's
        // texts are read.
        Backend.settle();
        assertEquals("立即续费", text(main, R.id.vip_dredge));
        assertEquals("2027-01-01 会员到期", text(main, R.id.vip_time));
    }

    @Test
    public void buyVipFromTheWalletAfterAWrongPassword() {
        MyVipDetailActivity detail = build(MyVipDetailActivity.class, new Intent());
        click(detail, R.id.my_vip_btn);
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        // Buying is started with request code 2232, and the detail screen later expects result
        // 2233 back on that request.
        assertEquals(2232, started.requestCode);
        MyVipDredge dredge = build(MyVipDredge.class, started.intent);
        assertEquals("¥ 98.00", text(dredge, R.id.offer));
        assertEquals("确认支付¥98.00", text(dredge, R.id.myissue_paytask_commit));
        assertEquals("120.00元", text(dredge, R.id.balance));

        // Selecting the wallet row and confirming opens the password popup instead of calling the
        // payment service directly.
        click(dredge, R.id.pay_Linbag);
        click(dredge, R.id.myissue_paytask_commit);
        typePassword("123456", "wallet/balance_open_vip");
        Map<String, String> sent = server.last("wallet/balance_open_vip").fields;
        assertEquals("1024", sent.get("uid"));
        assertEquals("123456", sent.get("cash_password"));
        // The default reply for balance_open_vip is a refusal, and its message is shown in a
        // dialog while the purchase screen stays open.
        assertEquals("支付密码不正确", dialogText(R.id.hint_message));
        assertFalse(dredge.isFinishing());

        server.reply("wallet/balance_open_vip", "{\"status\":\"200\",\"msg\":\"购买成功\"}");
        // The cancel button dismisses the error dialog, and the reply was switched to success
        // first so that the second password attempt succeeds.
        ShadowDialog.getLatestDialog().findViewById(R.id.release_btn_cancel).performClick();
        typePassword("654321", "wallet/balance_open_vip");
        assertEquals("654321", server.last("wallet/balance_open_vip").fields.get("cash_password"));
        // On success the stored balance drops by the price: 120.00 − 98.00 = 22.00.
        assertEquals("22.00", MyContext.getInstance().getSharedPreferences().getString("balance", ""));
        assertEquals(2233, shadowOf(dredge).getResultCode());
        assertTrue(dredge.isFinishing());

        // The request count taken before the result is delivered is used to check that the first
        // request after the return is a fresh status check.
        int before = server.requests().size();
        shadowOf(detail).receiveResult(started.intent, 2233, null);
        Backend.settle();
        assertEquals("user/check_vip", server.requests().get(before).path);
    }

    @Test
    public void onlineVipPaymentsEndCancelled() {
        // The vip_pay flag with no advance extra makes the screen charge the fixed 98.00 VIP
        // price.
        MyVipDredge dredge = build(MyVipDredge.class, new Intent().putExtra("Payflag", "vip_pay"));
        click(dredge, R.id.pay_Linping);
        // This variant of click waits until aliPay/pay has reached the server before it returns.
        click(server, dredge.findViewById(R.id.myissue_paytask_commit), "aliPay/pay");
        Map<String, String> sent = server.last("aliPay/pay").fields;
        assertEquals("vip_pay", sent.get("type"));
        assertEquals("98.00", sent.get("money"));
        // The payment SDK does not complete under Robolectric, so the flow ends in the cancelled
        // toast; waitFor polls because that toast arrives asynchronously.
        Backend.waitFor(() -> "您已取消支付".equals(ShadowToast.getTextOfLatestToast()));

        // The toast is reset so that the union-pay assertion cannot pass on the previous cancelled
        // toast.
        ShadowToast.reset();
        click(dredge, R.id.ll_pay_unionpay);
        click(server, dredge.findViewById(R.id.myissue_paytask_commit), "unionPay/pay");
        assertEquals("您已取消支付", ShadowToast.getTextOfLatestToast());

        click(dredge, R.id.pay_Linwei);
        click(dredge, R.id.myissue_paytask_commit);
        // Without WeChat installed the screen stops before any request, so no wxPay/pay request is
        // recorded and the balance is unchanged.
        assertEquals("手机未安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("wxPay/pay"));
        assertFalse(dredge.isFinishing());
        assertEquals("120.00", MyContext.getInstance().getSharedPreferences().getString("balance", ""));
    }

    @Test
    public void withoutAPayPasswordTheWalletAsksForOneAndHearsWhenItIsSet() {
        // The user is logged in without a pay password, so choosing the wallet must lead to
        // setting one before any payment.
        logIn("120.00", "0");
        MyVipDredge dredge = build(MyVipDredge.class, new Intent().putExtra("Payflag", "vip_pay"));
        click(dredge, R.id.pay_Linbag);
        click(dredge, R.id.myissue_paytask_commit);
        assertEquals("您还未设置支付密码!", dialogText(R.id.hint_message));
        ShadowDialog.getLatestDialog().findViewById(R.id.release_btn_sure).performClick();
        assertEquals(SettingWithDrawPassword.class.getName(), shadowOf(dredge).getNextStartedActivity().getComponent().getClassName());

        // The settings screen announces the new password as it does after setting it.
        EventBus.getDefault().post(new WithDrawStatus("1"));
        // The event handler records that the pay password now exists, so the next confirm goes
        // straight to the keypad.
        assertEquals("1", MyContext.getInstance().getSharedPreferences().getString("cash_password", ""));
        click(dredge, R.id.myissue_paytask_commit);
        typePassword("123456", "wallet/balance_open_vip");
    }

    @Test
    public void taskAdvanceIsCheckedBeforeOnlinePaymentAndTheWalletIsShort() {
        // For pro_pay the amount comes from the advance extra, and tid and bid are carried into
        // the payment request.
        MyVipDredge dredge = build(MyVipDredge.class, new Intent().putExtra("Payflag", "pro_pay")
                .putExtra("advance", "500").putExtra("tid", "77").putExtra("bid", "2048"));
        assertEquals("¥ 500", text(dredge, R.id.offer));
        // An advance of 500 exceeds the 120.00 balance, so the shortage hint shows and the wallet
        // cannot be chosen.
        assertEquals("（余额不足）", text(dredge, R.id.myissue_sure_text));
        assertEquals(View.VISIBLE, dredge.findViewById(R.id.tv_show_txt).getVisibility());
        click(dredge, R.id.pay_Linbag);
        // Clicking the wallet row leaves its checkbox unchecked because the balance is short.
        assertFalse(((android.widget.CheckBox) dredge.findViewById(R.id.pay_bagcheck)).isChecked());

        // A task payment is checked with before_paytask first, and only then is the online payment
        // requested, so both paths are awaited in that order.
        click(server, dredge.findViewById(R.id.myissue_paytask_commit), "base/before_paytask", "aliPay/pay");
        assertEquals("77", server.last("base/before_paytask").fields.get("tid"));
        Map<String, String> sent = server.last("aliPay/pay").fields;
        assertEquals("task_pay", sent.get("type"));
        assertEquals("500", sent.get("money"));
        assertEquals("77", sent.get("tid"));
        assertEquals("2048", sent.get("bid"));
        Backend.waitFor(() -> "您已取消支付".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void invoiceTaxRefusedOnlineFailsInTheWalletAndOnSuccessOpensTheBills() {
        Intent intent = new Intent().putExtra("Payflag", "bill_pay").putExtra("advance", "30.00").putExtra("bl_id", "55");
        MyVipDredge dredge = build(MyVipDredge.class, intent);
        click(dredge, R.id.pay_Linping);
        // Invoice tax is checked with before_paytax, whose default reply refuses because the
        // invoice is already paid, so no Alipay request follows.
        click(server, dredge.findViewById(R.id.myissue_paytask_commit), "base/before_paytax");
        assertEquals("55", server.last("base/before_paytax").fields.get("bl_id"));
        assertEquals("该发票已支付", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("aliPay/pay"));

        click(dredge, R.id.pay_Linbag);
        click(dredge, R.id.myissue_paytask_commit);
        typePassword("123456", "wallet/taxation_pay");
        Map<String, String> sent = server.last("wallet/taxation_pay").fields;
        assertEquals("30.00", sent.get("money"));
        assertEquals("55", sent.get("bl_id"));
        // The default taxation_pay reply is a failure, shown as a custom toast rather than a
        // dialog.
        assertEquals("支付失败!", toastText(R.id.common_title));

        server.reply("wallet/taxation_pay", "{\"status\":\"200\"}");
        click(dredge, R.id.myissue_paytask_commit);
        typePassword("123456", "wallet/taxation_pay");
        // A successful tax payment takes the 30.00 from the stored balance: 120.00 − 30.00 =
        // 90.00.
        assertEquals("90.00", MyContext.getInstance().getSharedPreferences().getString("balance", ""));
        // The bills screen is opened after a delay, so the main looper is advanced six seconds
        // before checking the started activity.
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(TaskBillActivity.class.getName(), shadowOf(dredge).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dredge.isFinishing());
    }

    /** Types the password on the keypad of the latest popup and waits for the request it sends. */
    private void typePassword(String digits, String awaited) {
        // The keypad lives in a popup window, not a dialog, so it is found through the
        // application's latest popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        await(server, () -> Screens.typePassword(popup.getContentView().findViewById(R.id.pwd_keyboard), digits), awaited);
    }
}
