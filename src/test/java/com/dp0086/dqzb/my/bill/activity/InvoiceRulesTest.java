/*
 * Checks the invoice screens' refusals: applying with nothing selected, apply forms with missing
 * required fields, and applications the server rejects. Each test starts the invoice reply set and
 * logs in through Invoices.login, which also seeds the region tree the older form needs. Screens
 * are built straight from intents made by screen, and dialogShown tells whether a commit reached
 * its confirmation dialog. Where one list path serves two queries, Invoices.answerByQuery picks
 * the reply for each request by its query.
 */
package com.dp0086.dqzb.my.bill.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dp0086.dqzb.Backend;
import com.dp0086.dqzb.R;
import com.dp0086.dqzb.my.activity.ApplyOpenBillActivity;
import com.dp0086.dqzb.my.activity.UnDobillActivity;
import com.orhanobut.hawk.Hawk;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import static com.dp0086.dqzb.Screens.build;
import static com.dp0086.dqzb.Screens.click;
import static com.dp0086.dqzb.Screens.dialog;
import static com.dp0086.dqzb.Screens.open;
import static com.dp0086.dqzb.my.bill.activity.Invoices.reply;
import static com.dp0086.dqzb.my.bill.activity.Invoices.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules that invoices rest on: a selection is needed, the apply forms' required fields, refused applications. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceRulesTest {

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

    /**
     * The extras are read in key and value pairs, so an odd count throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    private static <T extends Activity> T screen(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return build(type, intent);
    }

    private static boolean dialogShown() {
        // getLatestDialog returns null until a dialog has been shown, hence the null check before
        // isShowing.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void nothingSelectedIsRefused() throws Exception {
        TaskBillActivity tasks = screen(TaskBillActivity.class);
        click(tasks.findViewById(R.id.tv_bill));
        assertEquals("请选择任务", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tasks).getNextStartedActivity());
        assertFalse(tasks.isFinishing());

        // a task picked and dropped again leaves nothing selected
        ListView list = (ListView) tasks.findViewById(R.id.common_listview);
        View first = row(list, 0);
        click(first.findViewById(R.id.cb_task));
        // The second click on the same checkbox clears the selection again, so the list is back to
        // nothing selected.
        click(first.findViewById(R.id.cb_task));
        // The earlier toast is cleared so that the following assertion must see a newly shown
        // toast.
        ShadowToast.reset();
        click(tasks.findViewById(R.id.tv_bill));
        assertEquals("请选择任务", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tasks).getNextStartedActivity());

        VipBillActivity orders = screen(VipBillActivity.class);
        click(orders.findViewById(R.id.tv_bill));
        assertEquals("请选择订单", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(orders).getNextStartedActivity());

        Map<String, String> byQuery = new LinkedHashMap<>();
        // Requests to invoice_list whose query contains type=0 get the unbilled reply; the first
        // matching key wins, and a LinkedHashMap keeps that order fixed.
        byQuery.put("type=0", reply("unbilled"));
        Invoices.answerByQuery(server, "wallet/invoice_list", byQuery);
        UnDobillActivity unbilled = screen(UnDobillActivity.class);
        click(unbilled.findViewById(R.id.tv_invoice));
        // With nothing selected the unbilled screen starts no activity.
        assertNull(shadowOf(unbilled).getNextStartedActivity());
    }

    @Test
    public void applyFormsRefuseMissingFields() {
        ApplyTaskBillActivity apply = screen(ApplyTaskBillActivity.class, "wid", "501", "money", "100.00");
        ((EditText) apply.findViewById(R.id.et_email)).setText("");
        click(apply.findViewById(R.id.tv_apply_bill_commit));
        assertEquals("请填写电子邮箱", ShadowToast.getTextOfLatestToast());
        assertFalse(dialogShown());

        // a company title needs its tax number; a personal one does not
        ((EditText) apply.findViewById(R.id.et_email)).setText("zhang@example.com");
        ((EditText) apply.findViewById(R.id.et_tax_num)).setText("");
        click(apply.findViewById(R.id.tv_apply_bill_commit));
        // A company title with an empty tax number does not reach the confirmation dialog.
        assertFalse(dialogShown());
        // cb_gr switches the title to personal, after which the same empty tax number is accepted
        // and the confirmation dialog appears.
        click(apply.findViewById(R.id.cb_gr));
        click(apply.findViewById(R.id.tv_apply_bill_commit));
        click(dialog().findViewById(R.id.release_btn_sure));
        // A personal title is sent as type 1 with no tax_num field at all.
        assertEquals("1", server.last("wallet/application_for_work").fields.get("type"));
        assertFalse(server.last("wallet/application_for_work").fields.containsKey("tax_num"));

        // the older form needs receiver, phone, address, region and title: here the region is missing
        Hawk.put("faPiaoName", "张三");
        // The stored title name and id let the older form get past its title check, so only the
        // missing region stops it.
        Hawk.put("faPiaoId", "22");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyOpenBillActivity.class).putExtra("wid", "501");
        ApplyOpenBillActivity open = build(ApplyOpenBillActivity.class, intent);
        ((EditText) open.findViewById(R.id.apply_bill_recevename_edit)).setText("张三");
        ((EditText) open.findViewById(R.id.apply_bill_phone_edit)).setText("13800000000");
        ((EditText) open.findViewById(R.id.apply_bill_receve_dizhi_edit)).setText("中山路1号");
        // Dialogs are reset because the confirmation from the first form is still the latest
        // dialog and would make dialogShown report true.
        ShadowDialog.reset();
        click(open.findViewById(R.id.tv_apply_bill_commit));
        assertFalse(dialogShown());
        // Nothing is sent, so the check stops the form on the client before any request.
        assertNull(server.last("wallet/bill_application"));
    }

    @Test
    public void refusedApplicationsShowTheServerMessage() {
        server.reply("wallet/application_for_work", "{\"status\":\"400\",\"msg\":\"该任务已申请开票\"}");
        ApplyTaskBillActivity task = screen(ApplyTaskBillActivity.class, "wid", "501", "money", "100.00");
        click(task.findViewById(R.id.tv_apply_bill_commit));
        click(dialog().findViewById(R.id.release_btn_sure));
        // A 400 reply toasts the server's message and keeps the task form open for another try.
        assertEquals("该任务已申请开票", ShadowToast.getTextOfLatestToast());
        assertFalse(task.isFinishing());

        // a refused membership invoice closes the screens of the apply chain
        server.reply("wallet/application_for_vip", "{\"status\":\"400\",\"msg\":\"订单已开票\"}");
        VipBillActivity orders = screen(VipBillActivity.class);
        // The first membership row is selected, and its coupon id 61 is what the application sends
        // as cid.
        click(row((ListView) orders.findViewById(R.id.common_listview), 0).findViewById(R.id.cb_task));
        ApplyVipBillActivity vip = build(ApplyVipBillActivity.class, open(orders, R.id.tv_bill, ApplyVipBillActivity.class));
        click(vip.findViewById(R.id.tv_apply_bill_commit));
        click(dialog().findViewById(R.id.release_btn_sure));
        assertEquals("61", server.last("wallet/application_for_vip").fields.get("cid"));
        assertEquals("订单已开票", ShadowToast.getTextOfLatestToast());
        assertTrue(vip.isFinishing());
        assertTrue(task.isFinishing());
    }
}
