/*
 * Walks the invoice flows that start from the me tab's invoice entry, from the hub into task and
 * membership invoices, the records list, one invoice's detail and its orders, and the rules page.
 * Every screen is built from the intent its parent started, through open and build, and each test
 * checks what was sent with Invoices.sent and what was drawn through Invoices.row. The server's
 * invoice reply set supplies the lists and details, and some tests replace a single path's reply
 * before opening the screens.
 */
package com.dp0086.dqzb.my.bill.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dp0086.dqzb.Backend;
import com.dp0086.dqzb.R;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import static com.dp0086.dqzb.Screens.build;
import static com.dp0086.dqzb.Screens.click;
import static com.dp0086.dqzb.Screens.dialog;
import static com.dp0086.dqzb.Screens.open;
import static com.dp0086.dqzb.Screens.startOn;
import static com.dp0086.dqzb.Screens.text;
import static com.dp0086.dqzb.my.bill.activity.Invoices.row;
import static com.dp0086.dqzb.my.bill.activity.Invoices.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Invoices from the me tab: the hub, task and membership invoices, records, one invoice and its orders, the rules. */
@RunWith(RobolectricTestRunner.class)
public class InvoicesTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start("invoice");
        Invoices.login();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The invoice hub as the me tab's invoice entry opens it. */
    private MyBillActivity hub() {
        // The me tab is started, its invoice entry is clicked, and the hub is built from the
        // intent that click started.
        return build(MyBillActivity.class, open(startOn(R.id.main_tab_my), R.id.my_fapiao_zx, MyBillActivity.class));
    }

    @Test
    public void hubShowsAndCallsTheServiceLine() {
        MyBillActivity hub = hub();
        assertEquals("客服电话为 4008001234", text(hub, R.id.tv_phone));

        hub.findViewById(R.id.tv_phone).performClick();
        // The number is dialled only after the dialog is confirmed, and the result is an
        // ACTION_DIAL intent rather than a direct call.
        dialog().findViewById(R.id.release_btn_sure).performClick();
        Intent call = shadowOf(hub).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:4008001234", call.getDataString());
    }

    @Test
    public void tasksPickedAndTaskInvoiceApplied() {
        MyBillActivity hub = hub();
        TaskBillActivity tasks = build(TaskBillActivity.class, open(hub, R.id.ll_task_bill, TaskBillActivity.class));
        // The first load of the task list asks for page 1.
        assertEquals("1", sent(server, "wallet/invoice_work_list").get("page"));
        assertTrue(tasks.findViewById(R.id.task_bill_old).isShown());
        ListView list = (ListView) tasks.findViewById(R.id.common_listview);
        row(list, 0).findViewById(R.id.cb_task).performClick();
        row(list, 1).findViewById(R.id.cb_task).performClick();
        assertEquals("2", text(tasks, R.id.tv_task_num));
        // The two selected tasks add up to the 300.50 total, and the count shows 2.
        assertEquals("300.50", text(tasks, R.id.tv_task_money));

        Intent intent = open(tasks, R.id.tv_bill, ApplyTaskBillActivity.class);
        // Opening the apply form finishes the task list.
        assertTrue(tasks.isFinishing());
        ApplyTaskBillActivity apply = build(ApplyTaskBillActivity.class, intent);
        // the saved titles come from a POST with an empty form
        assertEquals("POST", server.last("wallet/get_invoice").method);
        assertTrue(server.last("wallet/get_invoice").fields.isEmpty());
        assertEquals("300.50元（含税）", text(apply, R.id.apply_bill_money));
        // The form shows the tax separately from the amount, which is stated as tax-inclusive.
        assertEquals("￥18.03", text(apply, R.id.tv_tax_money));
        assertEquals("南京电工科技有限公司", text(apply, R.id.et_bill_head));
        assertEquals("zhang@example.com", text(apply, R.id.et_email));

        apply.findViewById(R.id.tv_apply_bill_commit).performClick();
        click(dialog().findViewById(R.id.release_btn_sure));
        Map<String, String> fields = sent(server, "wallet/application_for_work");
        // The selected task ids are sent joined by commas in the order they appear, with their
        // summed money.
        assertEquals("501,502", fields.get("wids"));
        assertEquals("300.50", fields.get("money"));
        assertEquals("南京电工科技有限公司", fields.get("invoice"));
        // A company title is sent as type 2 and carries its tax number, unlike a personal title.
        assertEquals("2", fields.get("type"));
        assertEquals("91320100MA1X2Y3Z4K", fields.get("tax_num"));
        assertEquals("zhang@example.com", fields.get("email"));
        assertEquals("开具发票申请成功", ShadowToast.getTextOfLatestToast());
        assertTrue(apply.isFinishing());
    }

    @Test
    public void olderTasksPickedForATaskInvoice() {
        MyBillActivity hub = hub();
        TaskBillActivity tasks = build(TaskBillActivity.class, open(hub, R.id.ll_task_bill, TaskBillActivity.class));
        OldTaskBillActivity old = build(OldTaskBillActivity.class, open(tasks, R.id.task_bill_old, OldTaskBillActivity.class));
        assertEquals("1", sent(server, "wallet/work_bill_list").get("page"));
        // Old tasks are selected through the row container cb_task_ll, not the checkbox itself.
        row((ListView) old.findViewById(R.id.common_listview), 0).findViewById(R.id.cb_task_ll).performClick();
        assertEquals("80.00", text(old, R.id.tv_task_money));

        Intent intent = open(old, R.id.tv_bill, ApplyTaskBillActivity.class);
        // The older list passes its one selected task as wid and its amount as money, so the apply
        // form receives the same extras as a fresh selection.
        assertEquals("401", intent.getStringExtra("wid"));
        assertEquals("80.00", intent.getStringExtra("money"));
    }

    @Test
    public void membershipOrdersPickedAndMembershipInvoiceApplied() {
        MyBillActivity hub = hub();
        VipBillActivity orders = build(VipBillActivity.class, open(hub, R.id.ll_vip_bill, VipBillActivity.class));
        ListView list = (ListView) orders.findViewById(R.id.common_listview);
        // Header and footer views are subtracted so that only the order rows are counted.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        row(list, 0).findViewById(R.id.cb_task).performClick();
        row(list, 1).findViewById(R.id.cb_task).performClick();
        // Both membership rows are selected, and their amounts sum to 395.00.
        assertEquals("395.00", text(orders, R.id.tv_task_money));

        ApplyVipBillActivity apply = build(ApplyVipBillActivity.class, open(orders, R.id.tv_bill, ApplyVipBillActivity.class));
        assertEquals("395.00元（含税）", text(apply, R.id.apply_bill_money));
        // Choosing the personal title fills the title field with the user's own name.
        apply.findViewById(R.id.cb_gr).performClick();
        assertEquals("张三", text(apply, R.id.et_bill_head));
        apply.findViewById(R.id.tv_apply_bill_commit).performClick();
        click(dialog().findViewById(R.id.release_btn_sure));
        Map<String, String> fields = sent(server, "wallet/application_for_vip");
        // Membership rows are sent split by kind: membership ids as vid and coupon ids as cid.
        assertEquals("71", fields.get("vid"));
        assertEquals("61", fields.get("cid"));
        assertEquals("395.00", fields.get("money"));
        assertEquals("张三", fields.get("invoice"));
        assertEquals("1", fields.get("type"));
        assertFalse(fields.containsKey("tax_num"));
        assertEquals("zhang@example.com", fields.get("email"));
        assertTrue(apply.isFinishing());
    }

    @Test
    public void membershipOrdersWithoutCouponsShowTheOneMembershipRow() {
        // the reply holds vip_list alone, with no coupon_list
        server.reply("wallet/invoice_vip_list", "{\"status\":\"200\",\"content\":{\"vip_list\":[{\"vid\":\"71\","
                + "\"create_time\":\"2018-01-10\",\"start_time\":\"2018-01-10\",\"end_time\":\"2019-01-10\",\"money\":\"365.00\"}]}}");
        VipBillActivity orders = build(VipBillActivity.class, open(hub(), R.id.ll_vip_bill, VipBillActivity.class));
        ListView list = (ListView) orders.findViewById(R.id.common_listview);
        // Without coupon_list in the reply, the screen still lists the single membership row.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals("365.00元", text(row(list, 0), R.id.tv_money));
    }

    @Test
    public void recordOpensTaskInvoiceAndItsTasks() {
        MyBillActivity hub = hub();
        BillRecordActivity records = build(BillRecordActivity.class, open(hub, R.id.ll_bill_history, BillRecordActivity.class));
        // The records list asks for page 1 on its first load.
        assertEquals("1", sent(server, "wallet/invoice_list").get("page"));
        ListView list = (ListView) records.findViewById(R.id.common_listview);
        View first = row(list, 0);
        assertEquals("任务开票", text(first, R.id.tv_style));
        assertEquals("已开票", text(first, R.id.tv_status));

        BillDetailActivity detail = build(BillDetailActivity.class, open(records, first.findViewById(R.id.ll_item), BillDetailActivity.class));
        assertEquals("88", sent(server, "wallet/invoice_detail").get("bid"));
        // The detail screen shows a tax-inclusive total of 318.53, of which 18.03 is tax: 300.50 +
        // 18.03 = 318.53.
        assertEquals("318.53元（含税）", text(detail, R.id.tv_bill_money));
        assertEquals("18.03元", text(detail, R.id.tv_shuifei));
        assertEquals("SF1001", text(detail, R.id.tv_express_num));
        // Province, city and district are joined into one line.
        assertEquals("江苏省南京市玄武区", text(detail, R.id.tv_city));

        TaskBillOrderActivity tasks = build(TaskBillOrderActivity.class, open(detail, R.id.ll_list, TaskBillOrderActivity.class));
        assertEquals("88", sent(server, "wallet/invoice_work_detail").get("bid"));
        View task = row((ListView) tasks.findViewById(R.id.common_listview), 0);
        assertEquals("配电箱检修", text(task, R.id.tv_title));
    }

    @Test
    public void membershipInvoiceOpensItsOrders() {
        // The detail reply is switched before any screen opens so that the second record's detail
        // is a membership invoice.
        server.reply("wallet/invoice_detail", Invoices.reply("membership_invoice"));
        MyBillActivity hub = hub();
        BillRecordActivity records = build(BillRecordActivity.class, open(hub, R.id.ll_bill_history, BillRecordActivity.class));
        // The second row, at position 1, is the membership record with bid 89.
        View second = row((ListView) records.findViewById(R.id.common_listview), 1);
        assertEquals("会员开票", text(second, R.id.tv_style));
        BillDetailActivity detail = build(BillDetailActivity.class, open(records, second.findViewById(R.id.ll_item), BillDetailActivity.class));
        assertEquals("89", sent(server, "wallet/invoice_detail").get("bid"));
        // A membership invoice labels its amount differently from a task invoice and opens the
        // membership orders list.
        assertEquals("会员可开票金额", text(detail, R.id.tv_vip_or_task));

        VipBillOrderActivity orders = build(VipBillOrderActivity.class, open(detail, R.id.ll_list, VipBillOrderActivity.class));
        assertEquals("71", sent(server, "wallet/invoice_vip_detail").get("vid"));
        View order = row((ListView) orders.findViewById(R.id.common_listview), 0);
        assertEquals("365.00元", text(order, R.id.tv_money));
    }

    @Test
    public void rulesShowTheServiceLine() {
        MyBillActivity hub = hub();
        InvoiceRuleActivity rules = build(InvoiceRuleActivity.class, open(hub, R.id.ll_bill_rule, InvoiceRuleActivity.class));
        // The rules page shows the same service number as the hub.
        assertEquals("9、客服电话4008001234", text(rules, R.id.tv_kefu));
    }
}
