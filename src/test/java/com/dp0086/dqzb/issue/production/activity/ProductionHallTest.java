package com.dp0086.dqzb.issue.production.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.dp0086.dqzb.Backend;
import com.dp0086.dqzb.R;
import com.dp0086.dqzb.Screens;
import com.dp0086.dqzb.main.home.Main_Fa;
import com.dp0086.dqzb.main.home.MyContext;
import com.orhanobut.hawk.Hawk;
import com.wx.wheelview.widget.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import server.StandInServer;

import static com.dp0086.dqzb.Screens.count;
import static com.dp0086.dqzb.Screens.popup;
import static com.dp0086.dqzb.Screens.read;
import static com.dp0086.dqzb.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The production lists, opened from the tasks tab, and the hall's filters. */
@RunWith(RobolectricTestRunner.class)
public class ProductionHallTest {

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

    /** Seeds the region tree as the app stores it (a leading "不限" entry, then the provinces). */
    static void seedRegions() {
        Hawk.put("provincelist2", Screens.seedRegions(read("production/region.json")));
    }

    /** Opens the tasks tab of the start screen, picks production and taps one of its entries. */
    static Intent fromTasksTab(int entry) {
        Main_Fa main = Robolectric.buildActivity(Main_Fa.class).setup().get();
        main.findViewById(R.id.main_tab_order).performClick();
        main.findViewById(R.id.My_production_mission).performClick();
        Backend.settle(); // the binder takes one click per frame
        main.findViewById(entry).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static void scrollToEnd(RecyclerView list) {
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Backend.settle();
    }

    /** Waits until path has been asked n times in all, then settles (a request thread may not be running yet when settle first looks). */
    static void await(StandInServer server, String path, int n) {
        Backend.waitFor(() -> count(server, path) >= n);
        Backend.settle();
    }

    @Test
    public void myPublishedListLoadsAndPages() {
        Intent intent = fromTasksTab(R.id.My_publish);
        assertEquals("release", intent.getStringExtra("from_type"));
        ProductionHallActivity hall = Robolectric.buildActivity(ProductionHallActivity.class, intent).setup().get();
        await(server, "task/my_task_list", 1);
        assertEquals("7", server.last("task/my_task_list").fields.get("uid"));
        RecyclerView list = (RecyclerView) hall.findViewById(R.id.recyclerView);
        assertEquals(10, list.getAdapter().getItemCount());

        // a full page asks for the next one; a short page ends the list
        server.reply("task/my_task_list", "{\"status\":\"200\",\"content\":[{\"tid\":\"41\",\"statut\":\"1\",\"title\":\"末页\"}]}");
        scrollToEnd(list);
        await(server, "task/my_task_list", 2);
        assertEquals("2", server.last("task/my_task_list").fields.get("page"));
        assertEquals(11, list.getAdapter().getItemCount());
        scrollToEnd(list);
        assertEquals(2, count(server, "task/my_task_list"));
    }

    @Test
    public void myBidsOpenTheDetailAndRefreshWhenItChanged() {
        Intent intent = fromTasksTab(R.id.My_reply);
        assertEquals("tender", intent.getStringExtra("from_type"));
        ProductionHallActivity hall = Robolectric.buildActivity(ProductionHallActivity.class, intent).setup().get();
        await(server, "task/b_task_list", 1);
        assertEquals("7", server.last("task/b_task_list").fields.get("uid"));

        RecyclerView list = (RecyclerView) hall.findViewById(R.id.recyclerView);
        list.getChildAt(0).performClick();
        ShadowActivity.IntentForResult detail = shadowOf(hall).getNextStartedActivityForResult();
        assertEquals(ProductionHallDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals("tender", detail.intent.getStringExtra("from_type"));
        assertEquals("31", detail.intent.getStringExtra("tid"));
        assertEquals("4", detail.intent.getStringExtra("status"));

        // the detail screen reports 2229 after a change: the list loads again
        shadowOf(hall).receiveResult(detail.intent, 2229, null);
        await(server, "task/b_task_list", 2);
        assertEquals(2, count(server, "task/b_task_list"));
    }

    @Test
    public void hallFiltersByStatusAndArea() {
        seedRegions();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductionHallActivity.class).putExtra("from_type", "hall");
        ProductionHallActivity hall = Robolectric.buildActivity(ProductionHallActivity.class, intent).setup().get();
        await(server, "task/task_list", 1);
        await(server, "task/task_get_status", 1);
        await(server, "ad/index", 1);
        assertEquals("0", server.last("task/task_list").fields.get("status"));
        assertEquals(View.VISIBLE, hall.findViewById(R.id.ll_cycle_viewpager).getVisibility()); // banner from ad/index

        // status filter from task/task_get_status
        hall.findViewById(R.id.btn3).performClick();
        ((ListView) popup().findViewById(R.id.lv)).performItemClick(null, 1, 1);
        await(server, "task/task_list", 2);
        assertEquals("3", server.last("task/task_list").fields.get("status"));
        assertEquals("招标中", text(hall, R.id.btn3));

        // a pull-down ends in the SwipeRefreshLayout's listener (Robolectric runs no view animation
        // to get there): it reloads; the area picker over the region tree was built when the hall opened
        hall.onRefresh();
        await(server, "task/task_list", 3);
        assertEquals(3, count(server, "task/task_list"));

        hall.findViewById(R.id.btn2).performClick();
        View picker = popup();
        WheelView province = (WheelView) picker.findViewById(R.id.districtrevise_province);
        province.performItemClick(null, 1 + 2, 0); // second row ("广东省"); the wheel shows two padding rows first
        picker.findViewById(R.id.linear_ll_yes).performClick();
        await(server, "task/task_list", 4);
        StandInServer.Request last = server.last("task/task_list");
        assertEquals("44", last.fields.get("province"));
        assertEquals("4403", last.fields.get("city"));
        assertEquals("440305", last.fields.get("county"));
        assertEquals("3", last.fields.get("status"));
        assertEquals("南山区", text(hall, R.id.btn2));
    }
}
