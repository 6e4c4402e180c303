package com.dp0086.dqzb.order.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.dp0086.dqzb.Backend;
import com.dp0086.dqzb.R;
import com.dp0086.dqzb.head.activity.EngineerHailDetailActivity;
import com.dp0086.dqzb.main.home.Main_Fa;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StandInServer;

import static com.dp0086.dqzb.Screens.build;
import static com.dp0086.dqzb.Screens.dialogText;
import static com.dp0086.dqzb.Screens.open;
import static com.dp0086.dqzb.Screens.start;
import static com.dp0086.dqzb.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The task log, and my cooperation posts and replies. */
@RunWith(RobolectricTestRunner.class)
public class CooperationAndLogTest {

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
    public void taskLogListsRecordsUnderTaskNumber() {
        SendTaskDetailActivity detail = build(SendTaskDetailActivity.class,
                new Intent().putExtra("wid", "102"));
        // `open` clicks the button and returns the intent it started, which then builds the log
        // screen.
        Intent intent = open(detail, R.id.order_detail_buttonone);
        TaskLogActivity log = build(TaskLogActivity.class, intent);
        // `Tasks.fields` joins the named request fields with a space: the user id 7, then the task
        // number 102.
        assertEquals("7 102", Tasks.fields(server.last("work/work_record"), "id", "wid"));
        ListView rows = (ListView) log.findViewById(R.id.order_log_listview);
        // Counts laid-out child views, so both records must fit on screen for the count to be 2.
        assertEquals(2, rows.getChildCount());
        assertEquals("任务编号：T20200420001", text(rows.getChildAt(0), R.id.item_trade_record_no));
        assertEquals("发布任务", text(rows.getChildAt(0), R.id.item_trade_record_content));
        // Only the first record shows the task number; later rows hide it, so the number appears
        // once above the list.
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.item_trade_record_no).getVisibility());
        assertEquals("李四申请接单", text(rows.getChildAt(1), R.id.item_trade_record_content));
    }

    /** The rows the post list shows. */
    private static List<View> posts(Activity activity) {
        // The RecyclerView may hold children other than post rows, so only children that have a
        // title view are kept.
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.engineer_recyclerView);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Checks the title view because rows and other children share the RecyclerView;
            // children without it are skipped.
            if (list.getChildAt(i).findViewById(R.id.tv_engineer_title) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    /**
     * Returns titles in on-screen order, which the tests compare against the expected list order.
     */
    private static List<String> titles(Activity activity) {
        List<String> titles = new ArrayList<>();
        for (View row : posts(activity)) {
            titles.add(text(row, R.id.tv_engineer_title));
        }
        return titles;
    }

    @Test
    public void myCooperationPostsOpenAndDelete() {
        Main_Fa main = start();
        // The order tab has to be selected before its "my posts" entry can be clicked.
        main.findViewById(R.id.main_tab_order).performClick();
        Intent intent = open(main, R.id.My_publish);
        MyEngineeCooperation posts = build(MyEngineeCooperation.class, intent);
        assertEquals("我发布的工程合作", text(posts, R.id.conversation_title));
        // The list asks for page 1 of user 7's posts.
        assertEquals("7 1", Tasks.fields(server.last("project/my_release_project"), "uid", "page"));
        assertEquals(Arrays.asList("配电工程合作", "弱电工程合作"), titles(posts));
        // Only the first post, the one awaiting review, offers the delete button.
        assertEquals(View.VISIBLE, posts(posts).get(0).findViewById(R.id.tv_engineer_delete).getVisibility());
        assertEquals(View.GONE, posts(posts).get(1).findViewById(R.id.tv_engineer_delete).getVisibility());

        // A post waiting for review opens its detail in status 2.
        posts(posts).get(0).performClick();
        Intent open = shadowOf(posts).getNextStartedActivity();
        assertEquals(EngineerHailDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("51", open.getStringExtra("pid"));
        assertEquals("MyPublishFlag", open.getStringExtra("type"));
        // The detail screen receives the post id, the list type and status "2" for a post that is
        // still under review.
        assertEquals("2", open.getStringExtra("status"));

        // Deleting asks first, then the row goes.
        posts(posts).get(0).findViewById(R.id.tv_engineer_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("删除此发布后，其中的所有回复都会被删除。", dialogText(R.id.first));
        // `yes` confirms the dialog; only then is the delete request sent and the row removed.
        dialog.findViewById(R.id.yes).performClick();
        // Waits for the delete request and the list refresh to finish before checking the titles.
        Backend.settle();
        assertEquals("51", server.last("project/delete_project").fields.get("pid"));
        assertEquals(Arrays.asList("弱电工程合作"), titles(posts));

        // A post deleted inside its detail leaves the list too.
        posts(posts).get(0).performClick();
        open = shadowOf(posts).getNextStartedActivity();
        // Feeds back result code 2217 with position 0, as the detail screen does after deleting
        // there; the list then drops row 0.
        shadowOf(posts).receiveResult(open, 2217, new Intent().putExtra("position", 0));
        Backend.settle();
        // After both deletions no post rows remain.
        assertEquals(Arrays.asList(), titles(posts));
    }

    @Test
    public void myRepliedPostsList() {
        MyEngineeCooperation posts = build(MyEngineeCooperation.class,
                new Intent().putExtra("tag", "MyReplyEngineer"));
        assertEquals("我回复的工程合作", text(posts, R.id.conversation_title));
        assertEquals(Arrays.asList("照明工程合作"), titles(posts));
        posts(posts).get(0).performClick();
        Intent open = shadowOf(posts).getNextStartedActivity();
        assertEquals("MyReplyFlag", open.getStringExtra("type"));
        // Replied posts open their detail as type "MyReplyFlag" with status "1".
        assertEquals("1", open.getStringExtra("status"));
    }
}
