/*
 * Robolectric tests of the poster's detail screen for newer tasks. Each test builds the screen
 * from a queued work562/detail reply with a chosen current_status and optional extra sections,
 * then checks which action buttons Tasks.shown reports and where each one leads. The first test
 * enters from a row of the posted-tasks list, cancels the task, then tries editing it without and
 * with VIP. The second test steps through statuses 10 to 70, checking confirm dialogs, the payment
 * popup and the request each action sends. Replies are queued before build or before a confirm is
 * answered, because the screen reloads from whatever reply is current. tearDown clears
 * Head_F.posBeans, which the first test sets.
 */
package com.dp0086.dqzb.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.head.activity.Head_F;
import com.dp0086.dqzb.bean.PosBean;
import com.dp0086.dqzb.issue.activity.ReleaseTaskAty;
import com.dp0086.dqzb.main.home.PayBuyActivity;
import com.dp0086.dqzb.my.activity.MyVipDetailActivity;
import com.dp0086.dqzb.order.model.TaskDetailBean;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import server.StandInServer;

import static com.dp0086.dqzb.Screens.build;
import static com.dp0086.dqzb.Screens.next;
import static com.dp0086.dqzb.Screens.open;
import static com.dp0086.dqzb.Screens.popup;
import static com.dp0086.dqzb.Screens.text;
import static com.dp0086.dqzb.order.activity.Tasks.answer;
import static com.dp0086.dqzb.order.activity.Tasks.confirm;
import static com.dp0086.dqzb.order.activity.Tasks.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** As poster, a task from version 562 on (SendTaskDetailNewActivity). */
@RunWith(RobolectricTestRunner.class)
public class SendTaskDetailNewTest {

    /**
     * The screen's two action buttons, in the order in which Tasks.shown lists the visible labels.
     */
    private static final int[] BUTTONS = {R.id.order_detail_one, R.id.order_detail_two};

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Tasks.start();
    }

    @After
    public void tearDown() throws Exception {
        Tasks.stop();
        Head_F.posBeans = null;
    }

    /**
     * Queues a detail reply for task "101" and builds the screen, which loads that reply as it
     * starts.
     */
    private SendTaskDetailNewActivity inStatus(String status, String sections) throws Exception {
        server.reply("work562/detail", Tasks.newDetail(status, sections));
        return build(SendTaskDetailNewActivity.class, new Intent().putExtra("wid", "101"));
    }

    @Test
    public void posterSeesNewTaskCancelsAndEditsItBehindVip() throws Exception {
        Activity list = build(MySendTaskActivity.class, null);
        ListView rows = Tasks.currentList((MySendTaskActivity) list);
        // Position 0 is the list header, so position 1 is the first data row, task 101.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        SendTaskDetailNewActivity detail = next(list, SendTaskDetailNewActivity.class);
        assertEquals("101", server.last("work562/detail").fields.get("wid"));
        assertEquals("待接单", text(detail, R.id.order_detail_new_tv_one));
        assertEquals("更换小区配电箱", text(detail, R.id.order_detail_describe_new_one));
        assertEquals("某物业公司", text(detail, R.id.order_detail_describe_new_identy));
        assertEquals(Arrays.asList("取消任务"), shown(detail, BUTTONS));

        open(detail, R.id.order_detail_two);
        // The next reply is queued before the cancel is confirmed, so the reload that follows
        // shows status "11" and the re-edit button.
        server.reply("work562/detail", Tasks.newDetail("11", ""));
        answer(confirm("是否确认取消任务？"), true);
        assertEquals("101", server.last("work562/cancel").fields.get("wid"));
        assertEquals("任务被取消", ShadowToast.getTextOfLatestToast());
        assertEquals("已取消", text(detail, R.id.order_detail_new_tv_one));
        assertEquals(Arrays.asList("重新编辑"), shown(detail, BUTTONS));

        // Editing needs VIP (or a coupon): without it a dialog offers the VIP screen.
        assertNull(open(detail, R.id.order_detail_two));
        ShadowDialog.getLatestDialog().findViewById(R.id.release_btn_sure).performClick();
        assertEquals(MyVipDetailActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // A VIP edits it in the publish screen, with the task type's name from the home screen.
        Hawk.put("is_vip", "1");
        PosBean power = new PosBean();
        power.setId("4");
        power.setTitle("电力任务");
        // The detail looks up the task type by id in Head_F.posBeans; the entry with id "4"
        // supplies both the firstvalue and first extras of the edit intent.
        Head_F.posBeans = new ArrayList<>(Arrays.asList(power));
        Intent edit = open(detail, R.id.order_detail_two);
        assertEquals(ReleaseTaskAty.class.getName(), edit.getComponent().getClassName());
        assertEquals("4", edit.getStringExtra("firstvalue"));
        assertEquals("电力任务", edit.getStringExtra("first"));
        // The whole content bean travels as a serializable extra, so the publish screen can fill
        // in the description.
        assertEquals("更换小区配电箱", ((TaskDetailBean.ContentBean) edit.getSerializableExtra("work")).getDescription().getContent());

        detail.onBackPressed();
        // After the cancel above, leaving reports RESULT_OK to the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    /** Each current_status offers its own actions; cancelling a refund and confirming ask first. */
    @Test
    public void newTaskActionsFollowStatus() throws Exception {
        SendTaskDetailNewActivity detail = inStatus("10", "");
        assertEquals(Arrays.asList("取消任务"), shown(detail, BUTTONS));
        // In status 10 the service link also changes its label.
        assertEquals("催促审核", text(detail, R.id.order_detail_new_kf_tv));

        // Paying: the fee sheet shows the first fee and leads to the payment screen.
        detail = inStatus("30", "");
        assertEquals(Arrays.asList("取消任务", "立即支付"), shown(detail, BUTTONS));
        // Paying opens a popup rather than an activity, hence null; the popup shows the first fee,
        // and its pay item starts PayBuyActivity with amount, type and wid.
        assertNull(open(detail, R.id.order_detail_two));
        assertEquals("￥350.0", text(popup(), R.id.order_detail_pay_five));
        popup().findViewById(R.id.order_detail_pay_six).performClick();
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(PayBuyActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("350.0", pay.getStringExtra("money"));
        assertEquals("work_pay", pay.getStringExtra("type"));
        assertEquals("101", pay.getStringExtra("wid"));

        // Status 31 with a second fee shows only the review label, and tapping it starts nothing.
        detail = inStatus("31", Tasks.SECOND_FEE);
        assertEquals(Arrays.asList("客服正在审核费用"), shown(detail, BUTTONS));
        assertNull(open(detail, R.id.order_detail_two));
        // The first fee under review (no second fee yet) also waits on the service desk.
        detail = inStatus("31", "");
        assertEquals(Arrays.asList("客服正在审核费用"), shown(detail, BUTTONS));
        assertEquals("更换小区配电箱", text(detail, R.id.order_detail_describe_new_one));

        // Under way: a refund can be asked for, and the clock records seen.
        detail = inStatus("40", "");
        // Status 40 hides both buttons; in this state the refund entry and the clock-record entry
        // are the actions.
        assertEquals(Arrays.asList(), shown(detail, BUTTONS));
        Intent refund = open(detail, R.id.order_detail_new_tk);
        assertEquals(ApplyDrawBackNew.class.getName(), refund.getComponent().getClassName());
        // type 0 asks for a new refund, while type 1 in the pending-refund case below asks to
        // change one.
        assertEquals(0, refund.getIntExtra("type", -1));
        assertEquals(DkListActivity.class.getName(), open(detail, R.id.order_detail_new_dk_jl).getComponent().getClassName());

        detail = inStatus("50", "");
        assertEquals(Arrays.asList("确认完成"), shown(detail, BUTTONS));
        open(detail, R.id.order_detail_two);
        // Declining sends nothing; only the second, accepted confirm posts work562/confirm.
        answer(confirm("是否确认任务已经完成？"), false);
        assertNull(server.last("work562/confirm"));
        open(detail, R.id.order_detail_two);
        answer(confirm("是否确认任务已经完成？"), true);
        assertEquals("101", server.last("work562/confirm").fields.get("wid"));
        assertEquals("验收通过", ShadowToast.getTextOfLatestToast());

        detail = inStatus("60", "");
        assertEquals(Arrays.asList("评价"), shown(detail, BUTTONS));
        assertEquals(OrderCommentActivity.class.getName(), open(detail, R.id.order_detail_two).getComponent().getClassName());
        // The same status with f_comment set to "1" turns evaluate into viewing the existing
        // comment; a fresh build is needed because the reply is read only when the screen loads.
        server.reply("work562/detail", Tasks.newDetail("60", "").replace("\"f_comment\":\"0\"", "\"f_comment\":\"1\""));
        detail = build(SendTaskDetailNewActivity.class, new Intent().putExtra("wid", "101"));
        assertEquals(LookCommentNew.class.getName(), open(detail, R.id.order_detail_two).getComponent().getClassName());

        // Refund pending: change the request, or cancel it after confirming.
        detail = inStatus("70", Tasks.REFUND);
        assertEquals(Arrays.asList("取消退款", "修改退款申请"), shown(detail, BUTTONS));
        assertEquals("工期太长", text(detail, R.id.order_detail_tk_new_desc));
        Intent change = open(detail, R.id.order_detail_two);
        assertEquals(ApplyDrawBackNew.class.getName(), change.getComponent().getClassName());
        assertEquals(1, change.getIntExtra("type", -1));
        assertEquals("工期太长", change.getStringExtra("reason"));
        // Button one cancels the pending refund, but only after its own confirm dialog.
        open(detail, R.id.order_detail_one);
        answer(confirm("是否确认取消退款？"), true);
        assertEquals("101", server.last("work562/cancel_refund").fields.get("wid"));
        assertEquals("取消退款成功", ShadowToast.getTextOfLatestToast());
    }
}
