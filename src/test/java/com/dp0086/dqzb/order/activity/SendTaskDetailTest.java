/*
 * Robolectric tests of the poster's detail screen for older tasks. The screen loads
 * work/work_detail for task "102" and shows up to three buttons whose labels depend on the task
 * status. The first test opens the task from its list row and covers the status text, the ad
 * banner, calling the taker, map navigation, cancelling, and the result sent back on leaving. The
 * second builds the screen once per status and checks each button's target intent or its
 * confirm-then-request flow. After an accepted confirm the screen reloads the detail, so the next
 * reply is queued before the answer, and the button checks that follow reflect the new status.
 */
package com.dp0086.dqzb.order.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.dp0086.dqzb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import server.StandInServer;

import static com.dp0086.dqzb.Screens.build;
import static com.dp0086.dqzb.Screens.next;
import static com.dp0086.dqzb.Screens.open;
import static com.dp0086.dqzb.Screens.text;
import static com.dp0086.dqzb.order.activity.Tasks.answer;
import static com.dp0086.dqzb.order.activity.Tasks.confirm;
import static com.dp0086.dqzb.order.activity.Tasks.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** As poster, an older task (SendTaskDetailActivity). */
@RunWith(RobolectricTestRunner.class)
public class SendTaskDetailTest {

    /**
     * The three action buttons, in the order in which Tasks.shown lists the visible labels.
     */
    private static final int[] BUTTONS = {R.id.order_detail_buttonone, R.id.order_detail_buttontwo, R.id.order_detail_buttonthree};

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Tasks.start();
    }

    @After
    public void tearDown() throws Exception {
        Tasks.stop();
    }

    /** The old task 102 opened from its row in the list of tasks I posted. */
    private SendTaskDetailActivity fromList() {
        Activity list = build(MySendTaskActivity.class, null);
        ListView rows = Tasks.currentList((MySendTaskActivity) list);
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        return next(list, SendTaskDetailActivity.class);
    }

    @Test
    public void posterSeesOldTaskCancelsItCallsAndNavigates() throws Exception {
        SendTaskDetailActivity detail = fromList();
        // The detail request carries the user id 7 and the task id 102.
        assertEquals("7 102", Tasks.fields(server.last("work/work_detail"), "uid", "wid"));
        assertEquals("检修控制柜", text(detail, R.id.order_detail_title));
        assertEquals("-- 请耐心等待接单人 --", text(detail, R.id.order_detail_reeditor));
        assertEquals(Arrays.asList("任务日志", "取消任务"), shown(detail, BUTTONS));
        // The screen also posts ad/index to fill its banner.
        assertEquals("POST", server.last("ad/index").method);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_cycle_viewpager).getVisibility());
        // Of the banner's pages only the ad with a link opens, in the browser.
        ViewPager banner = Tasks.find(detail.findViewById(R.id.ll_cycle_viewpager), ViewPager.class);
        // Every banner page is clicked, but only one starts an activity: the first
        // getNextStartedActivity is the link, and the second finds nothing.
        for (int i = 0; i < banner.getChildCount(); i++) {
            banner.getChildAt(i).performClick();
        }
        assertEquals(Uri.parse("http://www.example.com/a"), shadowOf(detail).getNextStartedActivity().getData());
        assertNull(shadowOf(detail).getNextStartedActivity());

        // Calling the taker asks first, then dials; the map opens navigation to the address.
        assertNull(open(detail, R.id.platform_order_phone2));
        answer(confirm("确定联系?"), true);
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals(Uri.parse("tel:13800000002"), call.getData());
        Intent map = open(detail, R.id.taskdescribe_map);
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The navigation intent ends with the task address as its q query.
        assertTrue(map.getData().toString().endsWith("q=江苏省南京市玄武区北京东路2号"));

        // Cancelling asks first; only "sure" sends the request, then the task loads again.
        assertNull(open(detail, R.id.order_detail_buttonthree));
        Dialog dialog = confirm("是否确认取消任务？");
        // Checked before answering, to show that the dialog alone sends nothing.
        assertNull(server.last("work/cancel_work"));
        // Status "0" is queued so the reload after the cancel shows the cancelled state.
        server.reply("work/work_detail", Tasks.oldDetail("0"));
        answer(dialog, true);
        assertEquals("7 102", Tasks.fields(server.last("work/cancel_work"), "uid", "wid"));
        assertEquals("任务被取消", ShadowToast.getTextOfLatestToast());
        assertEquals("-- 任务已取消 --", text(detail, R.id.order_detail_reeditor));
        assertEquals(Arrays.asList("任务日志"), shown(detail, BUTTONS));

        // Leaving tells the list to reload.
        detail.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // The list screen reloads on this same extra when it is returned with RESULT_OK, as
        // TaskListsTest checks.
        assertEquals("update", shadowOf(detail).getResultIntent().getStringExtra("update1"));
    }

    private SendTaskDetailActivity inStatus(String status) throws Exception {
        server.reply("work/work_detail", Tasks.oldDetail(status));
        return build(SendTaskDetailActivity.class, new Intent().putExtra("wid", "102"));
    }

    /**
     * Reduces the started component to its bare class name: the greedy pattern removes everything
     * through the last dot, so ".order.activity.TaskLogActivity" becomes "TaskLogActivity".
     */
    private static String opened(Activity activity, int button) {
        Intent intent = open(activity, button);
        return intent.getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    /** Each status offers its own actions; cancelling a refund and confirming completion ask first and reload. */
    @Test
    public void oldTaskActionsFollowStatus() throws Exception {
        // In status 5 the pay button opens PayTaskFee with the fee of 350 and payTimes "first".
        SendTaskDetailActivity detail = inStatus("5");
        assertEquals(Arrays.asList("任务日志", "取消任务", "立即支付"), shown(detail, BUTTONS));
        Intent pay = open(detail, R.id.order_detail_buttonthree);
        assertEquals(PayTaskFee.class.getName(), pay.getComponent().getClassName());
        assertEquals("350", pay.getStringExtra("money"));
        assertEquals("first", pay.getStringExtra("payTimes"));
        assertEquals("TaskLogActivity", opened(detail, R.id.order_detail_buttonone));

        detail = inStatus("8");
        assertEquals(Arrays.asList("任务日志", "申请退款", "确认完成"), shown(detail, BUTTONS));
        assertEquals("ApplyDrawBack", opened(detail, R.id.order_detail_buttontwo));
        open(detail, R.id.order_detail_buttonthree);
        answer(confirm("是否确认任务已经完成？"), false);
        assertNull(server.last("work/check_task"));
        // The status-10 reply is queued before the second, accepted confirm, so afterwards the
        // buttons become log and evaluate.
        server.reply("work/work_detail", Tasks.oldDetail("10"));
        open(detail, R.id.order_detail_buttonthree);
        answer(confirm("是否确认任务已经完成？"), true);
        assertEquals("102", server.last("work/check_task").fields.get("wid"));
        assertEquals("验收通过", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("任务日志", "评价"), shown(detail, BUTTONS));
        Intent comment = open(detail, R.id.order_detail_buttonthree);
        assertEquals(OrderCommentOldActivity.class.getName(), comment.getComponent().getClassName());
        // The tid from the detail reply is handed on to the comment screen.
        assertEquals("31", comment.getStringExtra("tid"));

        detail = inStatus("17");
        assertEquals(Arrays.asList("任务日志", "取消退款", "修改退款申请"), shown(detail, BUTTONS));
        Intent edit = open(detail, R.id.order_detail_buttonthree);
        assertEquals(ApplyDrawBack.class.getName(), edit.getComponent().getClassName());
        // type "2" and the comma-joined amounts from the pending request are handed to the refund
        // screen so it can change the request.
        assertEquals("2", edit.getStringExtra("type"));
        assertEquals("100,0", edit.getStringExtra("drawbakMoney"));
        open(detail, R.id.order_detail_buttontwo);
        // The status-7 reply makes the reload after cancelling the refund show log and
        // apply-for-refund again; cancel_refund is sent with the id field "7".
        server.reply("work/work_detail", Tasks.oldDetail("7"));
        answer(confirm("是否确认取消退款？"), true);
        assertEquals("7", server.last("work/cancel_refund").fields.get("id"));
        assertEquals("取消退款成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("任务日志", "申请退款"), shown(detail, BUTTONS));

        // Status 11 offers viewing the comment instead of evaluating.
        detail = inStatus("11");
        assertEquals(Arrays.asList("任务日志", "查看评价"), shown(detail, BUTTONS));
        assertEquals("LookComment", opened(detail, R.id.order_detail_buttonthree));
    }
}
