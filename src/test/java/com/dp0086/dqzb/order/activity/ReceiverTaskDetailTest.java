/*
 * Opens the taker's detail screens for an older task and for a "562" task, either from a row of
 * the taken-task list or built directly after a canned detail reply. The action buttons each
 * screen shows are checked for each status, and so are the intents they start. Cancel actions must
 * go through a confirm dialog before any request is sent. `Tasks` supplies the server, the fixture
 * replies and helpers to read shown buttons and to answer dialogs.
 */
package com.dp0086.dqzb.order.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.widget.ListView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.head.activity.ApplyOrderNewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

/** As taker, an older task (ReceiverTaskDetailActivity) and a 562 task (ReceiverTaskDetailNewActivity). */
@RunWith(RobolectricTestRunner.class)
public class ReceiverTaskDetailTest {

    /**
     * The three action buttons of the older detail screen, read in this order by `shown`.
     */
    private static final int[] OLD_BUTTONS = {R.id.order_detail_buttonone, R.id.order_detail_buttontwo, R.id.order_detail_buttonthree};
    /**
     * The two action buttons of the "562" detail screen, read in this order by `shown`.
     */
    private static final int[] NEW_BUTTONS = {R.id.order_detail_one, R.id.order_detail_two};

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Tasks.start();
    }

    @After
    public void tearDown() throws Exception {
        Tasks.stop();
    }

    /** The detail screen started from row in the list of tasks I took. */
    private <T extends Activity> T fromList(Class<T> screen, int row) {
        // Built with a null intent, as when the list is opened without extras.
        Activity list = build(MyReceiveTaskActivity.class, null);
        ListView rows = Tasks.currentList((MyReceiveTaskActivity) list);
        // The row index picks the task: row 2 opens task 202 on the older screen, and row 1 opens
        // task 201 on the new one.
        rows.performItemClick(rows.getChildAt(row), row, row);
        // `next` builds the screen from the intent the list click started, so the detail request
        // goes out with that row's task id.
        return next(list, screen);
    }

    private <T extends Activity> T withReply(Class<T> screen, String path, String reply) {
        // The reply is set before the screen is built, because the detail request is sent while
        // the screen starts.
        server.reply(path, reply);
        // Every screen built this way asks for task "9", whatever its status.
        return build(screen, new Intent().putExtra("wid", "9"));
    }

    @Test
    public void takerSeesOldTaskChangesQuoteCallsAndCancels() throws Exception {
        // Status "4" is the older task state in which the taker may cancel the application or
        // change the quote.
        server.reply("work/work_detail", Tasks.oldDetail("4"));
        ReceiverTaskDetailActivity detail = fromList(ReceiverTaskDetailActivity.class, 2);
        assertEquals("202", server.last("work/work_detail").fields.get("wid"));
        assertEquals("-- 已申请接单 --", text(detail, R.id.order_detail_reeditor));
        assertEquals("检修控制柜", text(detail, R.id.order_detail_title));
        assertEquals("POST", server.last("ad/index").method);
        assertEquals(Arrays.asList("任务日志", "取消申请", "修改报价"), shown(detail, OLD_BUTTONS));
        // The quote screen gets ptype "31" from the detail reply.
        assertEquals("31", open(detail, R.id.order_detail_buttonthree, UpdateOfferActivity.class).getStringExtra("ptype"));

        open(detail, R.id.platform_order_phone2);
        // The call starts only after the confirm dialog is answered yes; it then dials the task's
        // phone number.
        answer(confirm("确定联系?"), true);
        assertEquals(Uri.parse("tel:13800000001"), shadowOf(detail).getNextStartedActivity().getData());

        open(detail, R.id.order_detail_buttontwo);
        // Confirming sends "work/cancel_receive" for user 7 and task 202, then closes the screen
        // with an "update1" result so the list reloads.
        answer(confirm("是否确认取消接单申请？"), true);
        assertEquals("7 202", Tasks.fields(server.last("work/cancel_receive"), "uid", "wid"));
        assertEquals("取消任务成功", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        assertEquals("update", shadowOf(detail).getResultIntent().getStringExtra("update1"));
    }

    @Test
    public void takerSeesNewTaskChangesQuoteAndCancels() throws Exception {
        ReceiverTaskDetailNewActivity detail = fromList(ReceiverTaskDetailNewActivity.class, 1);
        assertEquals("201", server.last("work562/detail").fields.get("wid"));
        assertEquals("已申请接单", text(detail, R.id.order_detail_new_tv_one));
        assertEquals("张三", text(detail, R.id.order_detail_customer_name));
        assertEquals(Arrays.asList("取消申请", "修改报价"), shown(detail, NEW_BUTTONS));
        assertEquals(3, open(detail, R.id.order_detail_two, ApplyOrderNewActivity.class).getIntExtra("type", -1));

        open(detail, R.id.order_detail_one);
        // Answering no sends no cancel request; only the second, confirmed attempt reaches the
        // server.
        answer(confirm("是否确认取消接单申请？"), false);
        assertNull(server.last("work562/cancel_order"));
        open(detail, R.id.order_detail_one);
        answer(confirm("是否确认取消接单申请？"), true);
        assertEquals("201", server.last("work562/cancel_order").fields.get("wid"));
        assertEquals("取消任务成功", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        assertEquals("update", shadowOf(detail).getResultIntent().getStringExtra("update1"));
    }

    /** Older task: fee, submit and comment actions by status, each opening its screen. */
    @Test
    public void oldTakerActionsFollowStatus() throws Exception {
        // Inserted in front of the existing "fee" object, so the reply gains an unpaid second fee
        // of 80 while keeping everything else.
        String secondFee = "\"second_fee\":{\"second_fee\":\"80\",\"second_material_fee\":\"\",\"is_pay\":\"0\",\"pay_fee\":\"80\"},\"fee\":{";
        ReceiverTaskDetailActivity detail = withReply(ReceiverTaskDetailActivity.class, "work/work_detail",
                Tasks.oldDetail("6").replace("\"fee\":{", secondFee));
        // With an unpaid second fee, the third button edits the extra fee instead of offering a
        // new one.
        assertEquals(Arrays.asList("任务日志", "修改追加费用"), shown(detail, OLD_BUTTONS));
        assertEquals("second", open(detail, R.id.order_detail_buttonthree, SubmitSecondFeeActivity.class).getStringExtra("type"));
        assertEquals(TaskLogActivity.class.getName(), open(detail, R.id.order_detail_buttonone).getComponent().getClassName());

        detail = withReply(ReceiverTaskDetailActivity.class, "work/work_detail", Tasks.oldDetail("7"));
        // Status "7" offers submitting the task and applying for a second fee, which opens the
        // same fee screen in "first" mode.
        assertEquals(Arrays.asList("任务日志", "提交任务", "申请二次费用"), shown(detail, OLD_BUTTONS));
        assertEquals("31", open(detail, R.id.order_detail_buttontwo, CommitTaskActivtiy.class).getStringExtra("pType"));
        assertEquals("first", open(detail, R.id.order_detail_buttonthree, SubmitSecondFeeActivity.class).getStringExtra("type"));

        detail = withReply(ReceiverTaskDetailActivity.class, "work/work_detail", Tasks.oldDetail("10"));
        // Status "10" offers a comment, and status "11" only viewing it.
        assertEquals(Arrays.asList("任务日志", "评价"), shown(detail, OLD_BUTTONS));
        assertEquals("7", open(detail, R.id.order_detail_buttonthree, OrderCommentOldActivity.class).getStringExtra("tid"));

        detail = withReply(ReceiverTaskDetailActivity.class, "work/work_detail", Tasks.oldDetail("11"));
        assertEquals(Arrays.asList("任务日志", "查看评价"), shown(detail, OLD_BUTTONS));
        open(detail, R.id.order_detail_buttonthree, LookComment.class);
    }

    /** 562 task: extra fee, submit, clock-in only with location on, records and comment by status. */
    @Test
    public void newTakerActionsFollowStatus() throws Exception {
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        ReceiverTaskDetailNewActivity detail = withReply(ReceiverTaskDetailNewActivity.class, "work562/detail", Tasks.newDetail("40", ""));
        assertEquals(Arrays.asList("现场打卡", "提交任务"), shown(detail, NEW_BUTTONS));
        assertEquals(1, open(detail, R.id.order_detail_new_tk, ApplyOrderNewActivity.class).getIntExtra("type", -1));
        // The submit screen gets the material amount 50.0 from the detail reply as a double.
        assertEquals(50.0, open(detail, R.id.order_detail_two, CommitTaskNewActivtiy.class).getDoubleExtra("materialMoney", -1), 0);
        // Turning off both GPS and network location makes clock-in refuse: no screen starts and a
        // toast asks for GPS.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        assertNull(open(detail, R.id.order_detail_one));
        assertEquals("请打开GPS", ShadowToast.getTextOfLatestToast());
        // GPS alone being on is enough for clock-in to open its screen with the task id.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertEquals("9", open(detail, R.id.order_detail_one, OrderDkActivity.class).getStringExtra("wid"));

        // With `Tasks.SECOND_FEE` in the reply, the second button edits the extra fee and opens
        // the fee screen as type 2.
        detail = withReply(ReceiverTaskDetailNewActivity.class, "work562/detail", Tasks.newDetail("31", Tasks.SECOND_FEE));
        assertEquals(Arrays.asList("现场打卡", "修改追加费用"), shown(detail, NEW_BUTTONS));
        assertEquals(2, open(detail, R.id.order_detail_two, ApplyOrderNewActivity.class).getIntExtra("type", -1));

        detail = withReply(ReceiverTaskDetailNewActivity.class, "work562/detail", Tasks.newDetail("60", ""));
        // Status "60" swaps the actions for the clock-in records and the comment, whose screen
        // receives the customer's name.
        assertEquals(Arrays.asList("打卡记录", "评价"), shown(detail, NEW_BUTTONS));
        open(detail, R.id.order_detail_one, DkListActivity.class);
        assertEquals("张三", open(detail, R.id.order_detail_two, OrderCommentActivity.class).getStringExtra("name"));
    }
}
