/*
 * Drives the invoice screens under Robolectric against the server from Backend.start with the
 * invoice replies, logging in first through Invoices.login. One path, wallet/invoice_list, serves
 * three lists, so setUp routes its replies by query text, and each test reads what was posted with
 * Invoices.sent. Screens are chained the app's way. open clicks a view and returns the intent it
 * started, build creates the next activity from that intent, and returnResult or receiveResult
 * carries a result back. Title choices are also checked in Hawk, where the screens keep the
 * selected title's name and id.
 */
package com.dp0086.dqzb.my.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.dp0086.dqzb.Backend;
import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.my.bill.activity.Invoices;
import com.dp0086.dqzb.my.bill.activity.TaskBillActivity;
import com.dp0086.dqzb.my.bill.activity.TaskBillOrderActivity;
import com.orhanobut.hawk.Hawk;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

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

import static com.dp0086.dqzb.Screens.build;
import static com.dp0086.dqzb.Screens.click;
import static com.dp0086.dqzb.Screens.dialog;
import static com.dp0086.dqzb.Screens.open;
import static com.dp0086.dqzb.Screens.popup;
import static com.dp0086.dqzb.Screens.returnResult;
import static com.dp0086.dqzb.Screens.text;
import static com.dp0086.dqzb.Screens.type;
import static com.dp0086.dqzb.Screens.typePassword;
import static com.dp0086.dqzb.my.bill.activity.Invoices.reply;
import static com.dp0086.dqzb.my.bill.activity.Invoices.row;
import static com.dp0086.dqzb.my.bill.activity.Invoices.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older invoice flow from MyFaPiaoActivity (opened by nothing in the code): titles, unbilled and invoiced orders, the tax payment, an e-mailed invoice. */
@RunWith(RobolectricTestRunner.class)
public class OldInvoiceFlowTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The invoice replies must be loaded before login and before any screen is built, since
        // every screen requests on creation.
        server = Backend.start("invoice");
        Invoices.login();
        // wallet/invoice_list answers the titles (uid alone) and the orders (type=0 unbilled, type=1 invoiced)
        Map<String, String> byQuery = new LinkedHashMap<>();
        // LinkedHashMap keeps these keys in the order they are put, with type=0 and type=1 ahead
        // of the broader uid= key.
        byQuery.put("type=0", reply("unbilled"));
        byQuery.put("type=1", reply("billed"));
        byQuery.put("uid=", reply("titles"));
        Invoices.answerByQuery(server, "wallet/invoice_list", byQuery);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MyFaPiaoActivity fapiao() {
        // The activity starts from a bare explicit intent with no extras, so everything it shows
        // comes from the server.
        return build(MyFaPiaoActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyFaPiaoActivity.class));
    }

    @Test
    public void titlesListedAndOneAddedWithItsTaxNumberChecked() {
        MyFaPiaoActivity fapiao = fapiao();
        ListView titles = (ListView) fapiao.findViewById(R.id.fapiao_lv);
        // The two rows come from the titles reply, and the unbilled count is shown beside them.
        assertEquals(2, titles.getAdapter().getCount());
        assertEquals("2", text(fapiao, R.id.undo_bill_num));
        // Opening the screen also stores a title's name and id in Hawk, here the entry with id 21.
        assertEquals("南京电工科技有限公司", Hawk.get("faPiaoName"));
        assertEquals("21", Hawk.get("faPiaoId"));

        // open clicks the add row and returns the started intent, from which the add screen is
        // built.
        AddHeaderActivity add = build(AddHeaderActivity.class, open(fapiao, R.id.ll_bankcard_add, AddHeaderActivity.class));
        click(add.findViewById(R.id.add_header_type));
        // The popup sets the visible type text, and this choice is later sent as type 2.
        click(popup().findViewById(R.id.type_popupwindows_qiye));
        assertEquals("企业", text(add, R.id.add_header_type_text));
        type(add, R.id.add_header_name, "苏州电气有限公司");
        // A 13-character tax number fails the local format check, so no save request is made,
        // while the 18-character one below passes.
        type(add, R.id.edit_ratepayerId, "9132050012345");
        click(add.findViewById(R.id.addHeader_Save));
        assertEquals("税号格式错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("wallet/invoice"));

        type(add, R.id.edit_ratepayerId, "91320500MA1ABCDE2F");
        // The toggle makes the new title the default, sent as is_default 1.
        click(add.findViewById(R.id.add_header_toggle));
        click(add.findViewById(R.id.addHeader_Save));
        Map<String, String> fields = sent(server, "wallet/invoice");
        assertEquals("91320500MA1ABCDE2F", fields.get("tax_num"));
        assertEquals("35", fields.get("uid"));
        assertEquals("1", fields.get("is_default"));
        assertEquals("2", fields.get("type"));
        assertEquals("苏州电气有限公司", fields.get("invoice"));
        // A new title is sent without an id, unlike the edit in the next test, which sends one.
        assertFalse(fields.containsKey("id"));
        assertEquals("添加抬头成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertTrue(add.isFinishing());
        // After adding, Hawk holds the new name and no id.
        assertEquals("苏州电气有限公司", Hawk.get("faPiaoName"));
        assertNull(Hawk.get("faPiaoId"));

        // The request count is taken first so the test can check that the very next request after
        // the result is a fresh title list fetch.
        int before = server.requests().size();
        returnResult(fapiao, shadowOf(fapiao).getNextStartedActivityForResult().intent, add);
        assertEquals("wallet/invoice_list", server.requests().get(before).path);
    }

    @Test
    public void titleMadeDefaultThenDeleted() {
        MyFaPiaoActivity fapiao = fapiao();
        ListView titles = (ListView) fapiao.findViewById(R.id.fapiao_lv);
        // Row 1 is the second title, and clicking it opens the edit screen with that title's data.
        titles.performItemClick(row(titles, 1), 1, 1);
        Intent intent = shadowOf(fapiao).getNextStartedActivity();
        AddHeaderActivity edit = build(AddHeaderActivity.class, intent);
        assertEquals("张三", text(edit, R.id.write_taitou_name));
        assertEquals("个人", text(edit, R.id.write_name));

        // Renaming takes a tap to open the name editor, typing, a tap to confirm the name, and
        // then the save button.
        click(edit.findViewById(R.id.write_btn));
        type(edit, R.id.save_name, "张三丰");
        click(edit.findViewById(R.id.save_tobt));
        click(edit.findViewById(R.id.write_save_btn));
        Map<String, String> fields = sent(server, "wallet/invoice");
        // The edit sends the title's id 22, and the title is sent as the default with type 1.
        assertEquals("22", fields.get("id"));
        assertEquals("1", fields.get("is_default"));
        assertEquals("1", fields.get("type"));
        assertEquals("张三丰", fields.get("invoice"));
        // The saved title replaces the one held in Hawk, both its name and its id.
        assertEquals("张三丰", Hawk.get("faPiaoName"));
        assertEquals("22", Hawk.get("faPiaoId"));
        assertTrue(edit.isFinishing());

        // The delete screen is rebuilt from the same intent, so it shows the same title.
        AddHeaderActivity delete = build(AddHeaderActivity.class, intent);
        click(delete.findViewById(R.id.delete_btn));
        // In this dialog, release_btn_cancel is the button that triggers the delete request.
        click(dialog().findViewById(R.id.release_btn_cancel));
        fields = sent(server, "wallet/invoice_delete");
        assertEquals("35", fields.get("uid"));
        assertEquals("22", fields.get("id"));
        assertEquals("删除抬头成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(delete).getResultCode());
        assertTrue(delete.isFinishing());
    }

    @Test
    public void unbilledOrdersAppliedForAndTheTaxPaidThroughBillPay() {
        MyFaPiaoActivity fapiao = fapiao();
        UnDobillActivity unbilled = build(UnDobillActivity.class, open(fapiao, R.id.ll_undo_bill, UnDobillActivity.class));
        // Opening the unbilled list asks invoice_list with type 0.
        assertEquals("0", sent(server, "wallet/invoice_list").get("type"));
        ListView list = (ListView) unbilled.findViewById(R.id.common_listview);
        // Checking the first two orders collects their ids, and they are sent on in row order as a
        // comma-separated wid extra.
        click(row(list, 0).findViewById(R.id.iv_checked));
        click(row(list, 1).findViewById(R.id.iv_checked));
        Intent intent = open(unbilled, R.id.tv_invoice, ApplyOpenBillActivity.class);
        assertEquals("501,502", intent.getStringExtra("wid"));

        // A controller is kept so the screen can be paused and resumed after the title result
        // arrives.
        ActivityController<ApplyOpenBillActivity> controller = Robolectric.buildActivity(ApplyOpenBillActivity.class, intent).setup();
        ApplyOpenBillActivity apply = controller.get();
        // fees 150.00 plus 6 % tax
        assertEquals("159.00元（含税）", text(apply, R.id.apply_bill_money_edit));
        // The tax alone is 9.00, 6 % of 150.00, and this same figure later becomes the advance to
        // pay.
        assertEquals("￥9.00", text(apply, R.id.tv_tax_money));
        assertEquals("南京电工科技有限公司", text(apply, R.id.apply_bill_selecttaitou_text));

        SelectTaitouActivity select = build(SelectTaitouActivity.class, open(apply, R.id.apply_bill_selecttaitou_ll, SelectTaitouActivity.class));
        ListView titles = (ListView) select.findViewById(R.id.select_taitou_listview);
        // Picking a title finishes the select screen at once.
        titles.performItemClick(row(titles, 1), 1, 1);
        assertTrue(select.isFinishing());
        // Its result is delivered by hand with the select screen's own code and intent, and the
        // apply screen shows the new title after a pause and resume.
        shadowOf(apply).receiveResult(new Intent(apply, SelectTaitouActivity.class), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        controller.pause().resume();
        assertEquals("张三", text(apply, R.id.apply_bill_selecttaitou_text));

        type(apply, R.id.apply_bill_recevename_edit, "张三");
        type(apply, R.id.apply_bill_phone_edit, "13800000000");
        type(apply, R.id.apply_bill_receve_dizhi_edit, "中山路1号");
        click(apply.findViewById(R.id.apply_bill_receveaddress));
        // Confirming the region dialog fills the address line, which is later sent split into
        // province, city and county fields.
        click(dialog().findViewById(R.id.yes));
        assertEquals("江苏省南京市玄武区", text(apply, R.id.apply_bill_receveaddress));
        click(apply.findViewById(R.id.tv_apply_bill_commit));
        // The commit opens a confirmation dialog, and the request is checked after its sure
        // button.
        click(dialog().findViewById(R.id.release_btn_sure));
        Map<String, String> fields = sent(server, "wallet/bill_application");
        assertEquals("35", fields.get("uid"));
        assertEquals("501,502", fields.get("wid"));
        // money is the tax-inclusive 159.00, not the 150.00 in fees.
        assertEquals("159.00", fields.get("money"));
        // invoice_id 22 is the title picked from the select list, replacing the one shown on
        // opening.
        assertEquals("22", fields.get("invoice_id"));
        assertEquals("张三", fields.get("invoice"));
        assertEquals("张三", fields.get("taker"));
        assertEquals("13800000000", fields.get("phone"));
        assertEquals("江苏省", fields.get("province"));
        assertEquals("南京市", fields.get("city"));
        assertEquals("玄武区", fields.get("county"));
        assertEquals("中山路1号", fields.get("address"));

        // A successful application opens MyVipDredge in bill_pay mode, with the bill id and the
        // 9.00 tax as advance.
        Intent pay = shadowOf(apply).getNextStartedActivity();
        assertEquals(MyVipDredge.class.getName(), pay.getComponent().getClassName());
        assertEquals("bill_pay", pay.getStringExtra("Payflag"));
        assertEquals("90", pay.getStringExtra("bl_id"));
        assertEquals("9.00", pay.getStringExtra("advance"));
        // A balance of 100.00, above the 9.00 due, is stored before the pay screen is built, for
        // the wallet payment later.
        MyContext.getInstance().getSharedPreferences().edit().putString("balance", "100.00").commit();
        MyVipDredge dredge = build(MyVipDredge.class, pay);
        // online, the billing stand-in answers cancelled
        click(dredge.findViewById(R.id.pay_Linping));
        // Both a before_paytax call and an invoice_pay Alipay order are sent, each with bill id
        // 90.
        click(dredge.findViewById(R.id.myissue_paytask_commit));
        fields = sent(server, "base/before_paytax");
        assertEquals("35", fields.get("uid"));
        assertEquals("90", fields.get("bl_id"));
        fields = sent(server, "aliPay/pay");
        assertEquals("invoice_pay", fields.get("type"));
        assertEquals("9.00", fields.get("money"));
        assertEquals("90", fields.get("bl_id"));
        // The result toast arrives later than the click, so the test polls for it, and the pay
        // screen stays open for another choice.
        Backend.waitFor(() -> "您已取消支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dredge.isFinishing());

        // from the wallet, granted by this test: the apply screens close and the task invoices open
        server.reply("wallet/taxation_pay", "{\"status\":\"200\",\"msg\":\"支付成功\"}");
        // Choosing the wallet option and committing opens the password pad.
        click(dredge.findViewById(R.id.pay_Linbag));
        click(dredge.findViewById(R.id.myissue_paytask_commit));
        // The wallet path sends the six-digit password with the tax amount and the bill id.
        typePassword(popup(), "777777");
        fields = sent(server, "wallet/taxation_pay");
        assertEquals("35", fields.get("uid"));
        assertEquals("777777", fields.get("cash_password"));
        assertEquals("9.00", fields.get("money"));
        assertEquals("90", fields.get("bl_id"));
        // Idling the main looper for five seconds lets posted work run before the screens are
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(unbilled.isFinishing());
        assertTrue(apply.isFinishing());
        assertEquals(TaskBillActivity.class.getName(), shadowOf(dredge).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dredge.isFinishing());
    }

    @Test
    public void invoicedOrderShowsItsInvoice() {
        MyFaPiaoActivity fapiao = fapiao();
        DobillActivity billed = build(DobillActivity.class, open(fapiao, R.id.ll_do_bill, DobillActivity.class));
        // The invoiced list asks invoice_list with type 1.
        assertEquals("1", sent(server, "wallet/invoice_list").get("type"));
        View order = row((ListView) billed.findViewById(R.id.common_listview), 0);
        // The first order's row shows its invoiced state text.
        assertEquals("已开票", text(order, R.id.dobill_type));

        // Clicking the row's detail view opens the detail screen, which requests invoice_detail
        // with the order's wid.
        ApplyBillDetailActivity detail = build(ApplyBillDetailActivity.class, open(billed, order.findViewById(R.id.dobill_detail), ApplyBillDetailActivity.class));
        Map<String, String> fields = sent(server, "wallet/invoice_detail");
        assertEquals("35", fields.get("uid"));
        assertEquals("301", fields.get("wid"));
        // The detail shows the tax-inclusive amount and joins province, city and county with
        // spaces.
        assertEquals("318.53元（含税）", text(detail, R.id.apply_bill_detail_money_txt));
        assertEquals("江苏省 南京市 玄武区", text(detail, R.id.apply_bill_detail_receveaddress));
    }

    @Test
    public void emailedInvoiceOpensItsTasks() {
        // The e-mail screen takes the bill id and address as extras, and it queries invoice_detail
        // by bid rather than wid.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillEmailDetailActivity.class)
                .putExtra("bid", "88").putExtra("email", "zhang@example.com");
        BillEmailDetailActivity detail = build(BillEmailDetailActivity.class, intent);
        assertEquals("88", sent(server, "wallet/invoice_detail").get("bid"));
        assertEquals("zhang@example.com", text(detail, R.id.tvEmail));
        // The tax and the express number both come from the detail reply.
        assertEquals("18.03元", text(detail, R.id.tv_shuifei));
        assertEquals("SF1001", text(detail, R.id.tv_express_num));

        // Its list row opens the task orders for the same bill id, which are requested by bid.
        build(TaskBillOrderActivity.class, open(detail, R.id.ll_list, TaskBillOrderActivity.class));
        assertEquals("88", sent(server, "wallet/invoice_work_detail").get("bid"));
    }
}
