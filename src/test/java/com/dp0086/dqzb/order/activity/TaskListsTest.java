/*
 * Robolectric tests of the tasks tab and the two task lists it opens. The tab's entries are
 * checked through the intents they start. One entry switches the cooperation entries to
 * production-hall ones, and leaving the tab switches them back. The list tests build
 * MySendTaskActivity or MyReceiveTaskActivity, check the list request's status field, and check
 * which detail screen each row opens. Paging is driven through the footer: a full page of 10 keeps
 * it clickable, a reply with status "400" shows a toast and removes its listener, and a RESULT_OK
 * with update1 from a detail reloads page 1.
 */
package com.dp0086.dqzb.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dp0086.dqzb.Backend;
import com.dp0086.dqzb.R;
import com.dp0086.dqzb.issue.production.activity.ProductionHallActivity;
import com.dp0086.dqzb.main.home.Main_Fa;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import static com.dp0086.dqzb.Screens.build;
import static com.dp0086.dqzb.Screens.open;
import static com.dp0086.dqzb.Screens.startOn;
import static com.dp0086.dqzb.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tasks tab: the hub's entries and the lists of tasks I posted and took. */
@RunWith(RobolectricTestRunner.class)
public class TaskListsTest {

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
    public void hubOpensListsPostsAndProductionHall() {
        Main_Fa main = startOn(R.id.main_tab_order);
        Intent intent = open(main, R.id.order_comit_send);
        assertEquals(MySendTaskActivity.class.getName(), intent.getComponent().getClassName());
        // Each list entry passes its own flag extra; the list screens turn it into the status
        // field of their requests.
        assertEquals(2, intent.getIntExtra("flag", -1));
        intent = open(main, R.id.order_later_recever);
        assertEquals(MyReceiveTaskActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("flag", -1));
        intent = open(main, R.id.My_publish);
        assertEquals(MyEngineeCooperation.class.getName(), intent.getComponent().getClassName());
        assertEquals("MyPublishEngineer", intent.getStringExtra("tag"));
        intent = open(main, R.id.My_reply);
        assertEquals("MyReplyEngineer", intent.getStringExtra("tag"));

        // After this tap the label changes, and the same two entries now open the production hall
        // with from_type release or tender.
        open(main, R.id.My_production_mission);
        assertEquals("我投标的生产任务", text(main, R.id.My_reply_tv));
        intent = open(main, R.id.My_publish);
        assertEquals(ProductionHallActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("release", intent.getStringExtra("from_type"));
        assertEquals("tender", open(main, R.id.My_reply).getStringExtra("from_type"));

        // Leaving the tab and coming back shows the cooperation entries again.
        main.findViewById(R.id.main_tab_home).performClick();
        main.findViewById(R.id.main_tab_order).performClick();
        assertEquals("MyReplyEngineer", open(main, R.id.My_reply).getStringExtra("tag"));
    }

    @Test
    public void postedTasksListByStatusAndOpenDetails() {
        Main_Fa main = startOn(R.id.main_tab_order);
        Intent intent = open(main, R.id.order_doing_send);
        FragmentActivity list = build(MySendTaskActivity.class, intent);
        assertTrue(Tasks.sent(server, "work562/f_list", "status", "1"));
        ListView rows = Tasks.currentList(list);
        // Two tasks plus the header and footer rows that the list adds.
        assertEquals(2 + 2, rows.getCount()); // header and footer
        TextView status = (TextView) rows.getChildAt(1).findViewById(R.id.item_ordertask_stat_name);
        assertEquals("待接单", status.getText().toString());

        // The header sits at position 0 with id -1, and clicking it starts nothing.
        rows.performItemClick(rows.getChildAt(0), 0, -1);
        assertNull(shadowOf(list).getNextStartedActivity());
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(SendTaskDetailNewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("wid"));
        // In the default reply the first task opens the newer detail screen and the second opens
        // the older one, each receiving its wid.
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        detail = shadowOf(list).getNextStartedActivity();
        assertEquals(SendTaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getStringExtra("wid"));

        // A detail that changed something returns data and the list loads again.
        int before = server.requests().size();
        // Requests are counted first, so exactly one new request, the list reload, must follow the
        // result.
        shadowOf(list).receiveResult(detail, Activity.RESULT_OK, new Intent().putExtra("update1", "update"));
        Backend.settle();
        assertEquals(before + 1, server.requests().size());
        assertEquals("work562/f_list", server.requests().get(before).path);
    }

    @Test
    public void takenTasksListOpensTakerDetails() {
        Main_Fa main = startOn(R.id.main_tab_order);
        Intent intent = open(main, R.id.rltMyRecever);
        assertEquals(0, intent.getIntExtra("flag", -1));
        FragmentActivity list = build(MyReceiveTaskActivity.class, intent);
        // The flag 0 from the tab entry is sent as status "0".
        assertTrue(Tasks.sent(server, "work562/j_list", "status", "0"));
        ListView rows = Tasks.currentList(list);
        assertEquals(2 + 2, rows.getCount());
        rows.performItemClick(rows.getChildAt(0), 0, -1);
        assertNull(shadowOf(list).getNextStartedActivity());
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(ReceiverTaskDetailNewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("201", detail.getStringExtra("wid"));
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        detail = shadowOf(list).getNextStartedActivity();
        assertEquals(ReceiverTaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("202", detail.getStringExtra("wid"));
    }

    /** A full page of 10 keeps load-more on: the footer asks for the next page of the same status, a 400 ends the list, a changed detail reloads page 1. */
    @Test
    public void listsPageByTen() {
        pages(MySendTaskActivity.class, "work562/f_list");
        pages(MyReceiveTaskActivity.class, "work562/j_list");
    }

    private void pages(Class<? extends FragmentActivity> screen, String path) {
        // Queued before build, so the first load returns a full page of ten rows.
        server.reply(path, rows(10));
        FragmentActivity list = build(screen, new Intent().putExtra("flag", 3));
        ListView rows = Tasks.currentList(list);
        // Two is subtracted for the header and footer rows.
        assertEquals(10, rows.getCount() - 2);
        // The footer is the adapter's last item; while more pages may exist it carries a click
        // listener that requests the next page.
        View footer = rows.getAdapter().getView(rows.getCount() - 1, null, rows);
        assertTrue(footer.hasOnClickListeners());

        server.reply(path, rows(10));
        footer.performClick();
        Backend.settle();
        // Page 2 is requested with status 3, which comes from the flag extra given at build.
        assertEquals("2 3", Tasks.fields(server.last(path), "page", "status"));
        // The second page is appended rather than replacing the first, so 10 + 10 = 20 rows.
        assertEquals(20, rows.getCount() - 2);
        assertTrue(footer.hasOnClickListeners());

        // A status "400" reply ends paging: page 3 is still requested, but no rows are added, a
        // toast appears, and the footer loses its listener.
        server.reply(path, "{\"status\":\"400\",\"msg\":\"没有更多\"}");
        footer.performClick();
        Backend.settle();
        assertEquals("3", server.last(path).fields.get("page"));
        assertEquals("加载到底了...", ShadowToast.getTextOfLatestToast());
        assertEquals(20, rows.getCount() - 2);
        assertFalse(footer.hasOnClickListeners());

        // A detail that changed something brings back the first page.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Intent detail = shadowOf(list).getNextStartedActivity();
        server.reply(path, rows(4));
        shadowOf(list).receiveResult(detail, Activity.RESULT_OK, new Intent().putExtra("update1", "update"));
        Backend.settle();
        assertEquals("1", server.last(path).fields.get("page"));
        assertEquals(4, Tasks.currentList(list).getCount() - 2);
    }

    /**
     * Builds a list reply of count rows with wids counting up from 300, each one a version-562
     * task in status 70; for example rows(2) yields wids 300 and 301, separated by a comma.
     */
    private static String rows(int count) {
        StringBuilder json = new StringBuilder("{\"status\":\"200\",\"content\":[");
        for (int i = 0; i < count; i++) {
            json.append(i == 0 ? "" : ",").append("{\"wid\":\"").append(300 + i)
                    .append("\",\"app_version\":\"562\",\"ptype\":\"4\",\"status_label\":\"退款中\",\"current_status\":\"70\"}");
        }
        return json.append("]}").toString();
    }
}
