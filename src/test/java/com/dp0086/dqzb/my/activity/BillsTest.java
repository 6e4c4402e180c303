/*
 * Robolectric tests cover the monthly bill list and the detail of one bill or withdrawal. The list
 * opens from MyWallet for the current month with no type filter. A filter popup narrows it by type
 * and style, and a month wheel in a dialog changes the month while keeping the chosen types.
 * CheckDetailActivity marks the steps of a bill in BLUE once reached and in GREY when not, and
 * shows or hides panels by type, style and status. bill() answers the detail request before
 * building that screen, and the bonus test reaches the same screen from ProMoneyActivity.
 */
package com.dp0086.dqzb.my.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dp0086.dqzb.Backend;
import com.dp0086.dqzb.R;
import com.dp0086.dqzb.my.comrade.activity.ProMoneyActivity;

import java.util.Calendar;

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
import static com.dp0086.dqzb.Screens.next;
import static com.dp0086.dqzb.Screens.popup;
import static com.dp0086.dqzb.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Monthly bills with filters (WithDrawRecord, TimeDialog) and one bill or withdrawal in detail (CheckDetailActivity). */
@RunWith(RobolectricTestRunner.class)
public class BillsTest {

    /**
     * Text colours compared with getCurrentTextColor: BLUE for a step that has been reached, GREY
     * for one that has not.
     */
    private static final int BLUE = Color.parseColor("#1da1f2");
    private static final int GREY = Color.parseColor("#D5D5D6");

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

    private static int color(CheckDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getCurrentTextColor();
    }

    /**
     * The reply is set before the build, so the screen's first detail request gets the given
     * content wrapped in a status of 200.
     */
    private CheckDetailActivity bill(String content) {
        server.reply("wallet/bill_record_detail", "{\"status\":\"200\",\"content\":" + content + "}");
        return build(CheckDetailActivity.class, new android.content.Intent().putExtra("wdId", "21").putExtra("httpTag", "businessTag"));
    }

    @Test
    public void monthlyBillsFilterAndOpenOneBill() {
        MyWallet wallet = Robolectric.buildActivity(MyWallet.class).setup().get();
        click(wallet.findViewById(R.id.my_check));
        WithDrawRecord bills = next(wallet, WithDrawRecord.class);
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0 and the month is not zero-padded, so a MONTH value of 2
        // gives year-3, not year-03.
        String month = now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1);
        StandInServer.Request list = server.last("wallet/bill_record_list");
        assertEquals("7", list.fields.get("uid"));
        assertEquals(month, list.fields.get("date"));
        // No filter has been chosen yet, so the type is sent empty.
        assertEquals("", list.fields.get("type"));
        ListView rows = bills.findViewById(R.id.withdraw_record_list);
        assertEquals(2, rows.getAdapter().getCount());

        click(bills.findViewById(R.id.right_title));
        View filter = popup();
        GridView types = filter.findViewById(R.id.wallet_operate);
        GridView styles = filter.findViewById(R.id.wallet_way);
        assertEquals(2, types.getAdapter().getCount());
        // Choosing both types and the second style sends type "1,2" and style "cardpay" once
        // wallet_sure is pressed.
        types.performItemClick(null, 0, 0);
        types.performItemClick(null, 1, 1);
        styles.performItemClick(null, 1, 1);
        click(filter.findViewById(R.id.wallet_sure));
        list = server.last("wallet/bill_record_list");
        assertEquals("1,2", list.fields.get("type"));
        assertEquals("cardpay", list.fields.get("style"));

        // October of the current year: the third month on the wheel, whose middle row is the third of five.
        click(bills.findViewById(R.id.wallet_list_ll));
        ((ListView) dialog().findViewById(R.id.sub_wheelview)).performItemClick(null, 4, 4);
        // Confirming the wheel reloads the list for the new month and keeps the type filter.
        click(dialog().findViewById(R.id.yes));
        assertEquals(now.get(Calendar.YEAR) + "年10月", text(bills, R.id.wallet_list_year));
        assertEquals(now.get(Calendar.YEAR) + "-10", server.last("wallet/bill_record_list").fields.get("date"));
        assertEquals("1,2", server.last("wallet/bill_record_list").fields.get("type"));

        // Tapping the first row opens its detail, which requests id 21.
        shadowOf(rows).performItemClick(0);
        CheckDetailActivity detail = next(bills, CheckDetailActivity.class);
        assertEquals("21", server.last("wallet/bill_record_detail").fields.get("id"));
        assertEquals("账单详情", text(detail, R.id.conversation_title));
        assertEquals("-100.00", text(detail, R.id.checkdtail_money));
        assertEquals("B20240302001", text(detail, R.id.checkdetail_check_number));
        assertEquals("申请提现", text(detail, R.id.apply_start));
        assertEquals("银行处理中", text(detail, R.id.apply_center));
        // A withdrawal still at the bank has its middle step reached and its final step not yet
        // reached.
        assertEquals(BLUE, color(detail, R.id.apply_center));
        assertEquals(GREY, color(detail, R.id.apply_finish));
        assertEquals("预计3月5日到账", text(detail, R.id.back_money));
    }

    @Test
    public void detailStepsFollowTypeAndStatus() {
        // Type 10 with status 3 is a failed withdrawal. It shows the failure panel and the reason,
        // and leaves the middle step grey.
        CheckDetailActivity failed = bill("{\"type\":\"10\",\"status\":\"3\",\"reason\":\"卡号有误\",\"money\":\"-100.00\"}");
        assertEquals(View.VISIBLE, failed.findViewById(R.id.checkdetail_ll_payfail).getVisibility());
        assertEquals("提现失败", text(failed, R.id.checkdetail_check_status));
        assertEquals("卡号有误", text(failed, R.id.checkdetail_fail_reason));
        assertEquals(GREY, color(failed, R.id.apply_center));

        // Type 2 with style cardpay is a bank transfer. It has no middle step, and its final step
        // is reached at status 2.
        CheckDetailActivity transfer = bill("{\"type\":\"2\",\"style\":\"cardpay\",\"status\":\"2\",\"money\":\"500.00\"}");
        assertEquals("银行转账", text(transfer, R.id.apply_start));
        assertEquals("转账成功", text(transfer, R.id.apply_finish));
        assertEquals(View.GONE, transfer.findViewById(R.id.apply_center_ll).getVisibility());
        assertEquals(BLUE, color(transfer, R.id.apply_finish));

        // The same type with style alipay hides the withdrawal steps and shows only the payment
        // status.
        CheckDetailActivity online = bill("{\"type\":\"2\",\"style\":\"alipay\",\"status\":\"2\",\"money\":\"500.00\"}");
        assertEquals(View.GONE, online.findViewById(R.id.ll_withdraw_complete).getVisibility());
        assertEquals("充值成功", text(online, R.id.checkdtail_zhifu_status));

        server.reply("wallet/filter_conditions", "{\"status\":\"400\",\"msg\":\"筛选条件获取失败\"}");
        server.reply("wallet/bill_record_list", "{\"status\":\"400\",\"msg\":\"无账单\"}");
        // When both requests fail, the latest toast is the filter message, and the empty view
        // stands in for the list.
        WithDrawRecord bills = build(WithDrawRecord.class, null);
        assertEquals("筛选条件获取失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, bills.findViewById(R.id.withdraw_empty).getVisibility());
    }

    @Test
    public void bonusWithdrawalDetailShowsItsSteps() {
        // Bonus withdrawals reach the same detail screen through bonus/Withdrawals_details. Here
        // the title differs and the amount carries the yuan suffix.
        ProMoneyActivity bonus = build(ProMoneyActivity.class, null);
        shadowOf((ListView) bonus.findViewById(R.id.lv_withdraw_record)).performItemClick(0);
        CheckDetailActivity detail = next(bonus, CheckDetailActivity.class);
        assertEquals("31", server.last("bonus/Withdrawals_details").fields.get("id"));
        assertEquals("提现详情", text(detail, R.id.conversation_title));
        assertEquals("-80.00元", text(detail, R.id.checkdtail_money));
        assertEquals(BLUE, color(detail, R.id.apply_finish));
        assertEquals(View.GONE, detail.findViewById(R.id.checkdetail_dz_type_line).getVisibility());

        // An answer that includes a channel makes the channel row visible. The screen is rebuilt
        // from the same intent so it reads the new answer.
        server.reply("bonus/Withdrawals_details", "{\"status\":\"200\",\"content\":{\"status\":\"2\",\"money\":\"80.00\",\"channel\":\"支付宝\"}}");
        detail = build(CheckDetailActivity.class, detail.getIntent());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.checkdetail_dz_type_line).getVisibility());
        assertEquals("支付宝", text(detail, R.id.checkdetail_dz_type));
    }
}
