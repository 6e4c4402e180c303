/*
 * Robolectric tests that follow a poster's refund request from the detail screen to the server and
 * back. The detail screen is built from a queued detail reply, and the intent from its refund
 * button starts the refund screen. The test fills in the form, confirms the submit, then checks
 * the recorded request and the refund screen's result code. One test covers the older screens,
 * including a refused amount and a delayed reload; the other covers the newer screens, first
 * creating a request and then changing it. Tasks.start in setUp and Tasks.stop in tearDown bracket
 * each test's server.
 */
package com.dp0086.dqzb.order.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dp0086.dqzb.Backend;
import com.dp0086.dqzb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.StandInServer;

import static com.dp0086.dqzb.Screens.build;
import static com.dp0086.dqzb.Screens.count;
import static com.dp0086.dqzb.Screens.open;
import static com.dp0086.dqzb.Screens.popup;
import static com.dp0086.dqzb.Screens.text;
import static com.dp0086.dqzb.order.activity.Tasks.answer;
import static com.dp0086.dqzb.order.activity.Tasks.confirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The poster asks for a refund: ApplyDrawBack for an older task, ApplyDrawBackNew for a 562 task. */
@RunWith(RobolectricTestRunner.class)
public class RefundTest {

    /**
     * Assigned anew in setUp before each test, so replies and recorded requests never carry over
     * between tests.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Tasks.start();
    }

    @After
    public void tearDown() throws Exception {
        Tasks.stop();
    }

    @Test
    public void posterAsksRefundForOldTaskWithinPaidAmounts() throws Exception {
        // The reply must be queued before build, because the screen loads the detail as it is
        // created; status "8" is the state that offers the refund button.
        server.reply("work/work_detail", Tasks.oldDetail("8"));
        SendTaskDetailActivity detail = build(SendTaskDetailActivity.class,
                new Intent().putExtra("wid", "102"));
        Intent intent = open(detail, R.id.order_detail_buttontwo);
        // The detail passes the paid service and material amounts joined by a comma, and the
        // refund screen shows the first one as its upper limit.
        assertEquals("300,50", intent.getStringExtra("money"));
        ApplyDrawBack apply = Robolectric.buildActivity(ApplyDrawBack.class, intent).setup().get();
        assertEquals("最多300元", text(apply, R.id.drawback_allFee));

        apply.findViewById(R.id.drawback_reason_layout).performClick();
        // Choosing the second entry of the reason popup copies that string resource into the
        // reason field.
        popup().findViewById(R.id.sendtask_txt2).performClick();
        String reason = apply.getString(R.string.sendtask_reason2);
        assertEquals(reason, text(apply, R.id.drawback_reason));
        ((EditText) apply.findViewById(R.id.drawback_edit)).setText("对方未到场");
        ((EditText) apply.findViewById(R.id.drawback_money)).setText("300.5");
        ((EditText) apply.findViewById(R.id.drawback_money2)).setText("50");

        // More than was paid is refused before anything is asked or sent.
        Dialog before = ShadowDialog.getLatestDialog();
        // The 300.5 entered exceeds the 300 limit, so commit only shows a toast; the latest dialog
        // is still the same object, which proves no confirm dialog opened.
        apply.findViewById(R.id.drawback_commit).performClick();
        assertEquals("金额有误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowDialog.getLatestDialog());

        ((EditText) apply.findViewById(R.id.drawback_money)).setText("200");
        apply.findViewById(R.id.drawback_commit).performClick();
        // The POST goes out only once the confirm dialog is answered with sure.
        answer(confirm("是否确认申请退款？"), true);
        assertEquals("POST", server.last("work/refund_application").method);
        // Tasks.fields joins the named fields with spaces in the order given, so 200 is the
        // corrected service amount and 50 the unchanged material amount.
        assertEquals("7 102 200 50 1 对方未到场 " + reason, Tasks.fields(server.last("work/refund_application"),
                "id", "wid", "service_money", "material_money", "type", "remarks", "reason"));
        assertEquals("提交申请成功", ShadowToast.getTextOfLatestToast());
        // RESULT_OK is what the detail screen reacts to when the result is delivered below.
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());

        // Back on the detail the task loads again three seconds later.
        int loads = count(server, "work/work_detail");
        shadowOf(detail).receiveResult(intent, Activity.RESULT_OK, shadowOf(apply).getResultIntent());
        // The reload is posted with a delay, so the main looper is advanced three seconds before
        // Backend.settle and the count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Backend.settle();
        assertEquals(loads + 1, count(server, "work/work_detail"));
    }

    @Test
    public void posterAsksAndChangesRefundForNewTask() throws Exception {
        // Status "40" with no extra sections is the under-way state, which shows the refund entry.
        server.reply("work562/detail", Tasks.newDetail("40", ""));
        SendTaskDetailNewActivity detail = build(SendTaskDetailNewActivity.class,
                new Intent().putExtra("wid", "101"));
        Intent intent = open(detail, R.id.order_detail_new_tk);
        ApplyDrawBackNew apply = Robolectric.buildActivity(ApplyDrawBackNew.class, intent).setup().get();
        assertEquals("申请退款", text(apply, R.id.conversation_title));
        ((EditText) apply.findViewById(R.id.drawback_edit)).setText(" 工期太长 ");
        // No confirm dialog is answered here: commit on this screen sends create_refund directly.
        open(apply, R.id.drawback_commit);
        assertEquals("工期太长", server.last("work562/create_refund").fields.get("reason"));
        assertEquals("101", server.last("work562/create_refund").fields.get("wid"));
        assertEquals("提交申请成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());

        // The reply is switched to status "70" with the REFUND section before the result is
        // delivered, so the reload shows the pending request and the change button.
        server.reply("work562/detail", Tasks.newDetail("70", Tasks.REFUND));
        // A null data intent is enough; the result code alone makes the detail reload.
        shadowOf(detail).receiveResult(intent, Activity.RESULT_OK, null);
        Backend.settle();
        assertEquals("修改退款申请", text(detail, R.id.order_detail_two));

        // The change intent carries the existing reason, so the screen prefills it and shows the
        // change title.
        intent = open(detail, R.id.order_detail_two);
        apply = Robolectric.buildActivity(ApplyDrawBackNew.class, intent).setup().get();
        assertEquals("修改退款申请", text(apply, R.id.conversation_title));
        assertEquals("工期太长", text(apply, R.id.drawback_edit));
        ((EditText) apply.findViewById(R.id.drawback_edit)).setText("工期太长，已另找人");
        open(apply, R.id.drawback_commit);
        // An existing request is sent to modify_refund instead of create_refund.
        assertEquals("工期太长，已另找人", server.last("work562/modify_refund").fields.get("reason"));
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());
    }
}
