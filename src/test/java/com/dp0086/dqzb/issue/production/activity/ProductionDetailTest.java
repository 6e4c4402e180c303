/*
 * Tests the production task detail screen as the lists open it. openFromList builds
 * ProductionHallActivity in a given mode and waits for its list request. It then taps the first
 * row and builds ProductionHallDetailActivity from the started intent, waiting for its detail
 * request. Each test sets the detail reply with server.reply before opening, then checks the
 * buttons, the requests its actions send, the result code left for the list and whether the screen
 * finishes.
 */
package com.dp0086.dqzb.issue.production.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dp0086.dqzb.Backend;
import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.MyContext;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import static com.dp0086.dqzb.Screens.click;
import static com.dp0086.dqzb.Screens.count;
import static com.dp0086.dqzb.Screens.dialog;
import static com.dp0086.dqzb.Screens.text;
import static com.dp0086.dqzb.issue.production.activity.ProductionHallTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A production task's detail and its actions. */
@RunWith(RobolectricTestRunner.class)
public class ProductionDetailTest {

    /** my_task_detail once a bidder has won: the winner is bid 51 of user 8. */
    static final String WON = "{\"status\":\"200\",\"content\":{\"detail\":{\"title\":\"低压配电柜\",\"statut\":\"4\",\"status_name\":\"已中标\",\"num\":\"1\"},"
            + "\"bider\":{\"id\":\"51\",\"uid\":\"8\",\"name\":\"张工\",\"mobile\":\"13800000003\",\"b_time\":\"2024-05-03\",\"price\":\"4800\"}}}";

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start("production");
        MyContext.getInstance().getSharedPreferences().edit().putString("islogin", "login").putString("uid", "7").commit();
        Hawk.put("isLauncherAgree", true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The detail screen as the list in the given mode (hall, release or tender) opens it for its first row. */
    static ProductionHallDetailActivity openFromList(StandInServer server, String from) {
        // Picks the list endpoint from the mode: "hall" gives task_list, "release" gives
        // my_task_list, any other mode gives b_task_list; the detail endpoint swaps "list" for
        // "detail", so "tender" waits on b_task_detail.
        String list = "hall".equals(from) ? "task_list" : "release".equals(from) ? "my_task_list" : "b_task_list";
        String detail = list.replace("list", "detail");
        // Counts are taken first and each wait targets one more, because a second openFromList in
        // the same test, as in ownTaskAndLostBidAreDeleted, would otherwise pass at once on the
        // earlier request.
        int lists = count(server, "task/" + list), details = count(server, "task/" + detail);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductionHallActivity.class).putExtra("from_type", from);
        ProductionHallActivity hall = Robolectric.buildActivity(ProductionHallActivity.class, intent).setup().get();
        await(server, "task/" + list, lists + 1);
        ((RecyclerView) hall.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // The row click starts the detail for a result, and the intent it carries is used to build
        // the detail screen.
        Intent started = shadowOf(hall).getNextStartedActivityForResult().intent;
        shadowOf(hall).getNextStartedActivity(); // the same start, off the plain queue too
        ProductionHallDetailActivity activity = Robolectric.buildActivity(ProductionHallDetailActivity.class, started).setup().get();
        await(server, "task/" + detail, details + 1);
        return activity;
    }

    @Test
    public void publishedTaskIsFinishedAndItsWinnerCalled() {
        // WON places the task at statut "4" with bidder id "51", which later shows up as b_id in
        // finish_task.
        server.reply("task/my_task_detail", WON);
        ProductionHallDetailActivity detail = openFromList(server, "release");
        assertEquals("31", server.last("task/my_task_detail").fields.get("tid"));
        assertEquals("联系中标人", text(detail, R.id.btn_tb));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_tb2).getVisibility());

        detail.findViewById(R.id.btn_tb).performClick();
        // Confirming dials the winner: the next intent is a tel: URI with the mobile from WON.
        click(dialog().findViewById(R.id.release_btn_cancel)); // the dialog's "确定"
        assertEquals("tel:13800000003", shadowOf(detail).getNextStartedActivity().getData().toString());

        detail.findViewById(R.id.btn_tb2).performClick();
        click(dialog().findViewById(R.id.release_btn_sure));
        // Two detail requests in all: the opening one and the reload after finishing.
        await(server, "task/my_task_detail", 2); // finishing reloads the detail
        StandInServer.Request finish = server.last("task/finish_task");
        assertEquals("7", finish.fields.get("uid"));
        assertEquals("31", finish.fields.get("tid"));
        assertEquals("51", finish.fields.get("b_id"));

        detail.onBackPressed();
        // Leaving after a change reports 2229, which ProductionHallTest shows makes the list load
        // again.
        assertEquals(2229, shadowOf(detail).getResultCode());
    }

    @Test
    public void ownTaskAndLostBidAreDeleted() {
        // With statut "1", the owner's main button becomes "删除任务".
        server.reply("task/my_task_detail", "{\"status\":\"200\",\"content\":{\"detail\":{\"statut\":\"1\",\"status_name\":\"审核中\"}}}");
        ProductionHallDetailActivity detail = openFromList(server, "release");
        assertEquals("删除任务", text(detail, R.id.btn_tb));
        detail.findViewById(R.id.btn_tb).performClick();
        click(dialog().findViewById(R.id.release_btn_sure));
        await(server, "task/delete_task", 1);
        assertEquals("31", server.last("task/delete_task").fields.get("tid"));
        // The 2229 result is set before the screen finishes, so the list reloads.
        assertEquals(2229, shadowOf(detail).getResultCode());
        assertTrue(detail.isFinishing());

        // a bid that another bidder won
        server.reply("task/b_task_detail", WON);
        // In tender mode the same WON reply comes from b_task_detail; the user here is uid "7",
        // not the winner's uid "8", so the button offers deletion.
        detail = openFromList(server, "tender");
        assertEquals("删除任务", text(detail, R.id.btn_tb));
        detail.findViewById(R.id.btn_tb).performClick();
        click(dialog().findViewById(R.id.release_btn_sure));
        // Deleting a bid goes to delete_bid, not delete_task.
        await(server, "task/delete_bid", 1);
        assertEquals("7", server.last("task/delete_bid").fields.get("uid"));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void refusedDetailShowsTheServerMessage() {
        // A status "400" reply makes the screen toast its msg text.
        server.reply("task/my_task_detail", "{\"status\":\"400\",\"msg\":\"任务不存在\"}");
        openFromList(server, "release");
        assertEquals("任务不存在", ShadowToast.getTextOfLatestToast());
    }
}
