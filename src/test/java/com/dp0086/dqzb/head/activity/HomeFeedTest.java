/*
 * Tests Head_F inside Main_Fa against the "home" replies. The first load sends index/home and
 * work562/index, then fills the banner, the notices row and a RecyclerView of tasks that ends in a
 * load-more footer; each task row opens the detail screen that matches its version. Paging is
 * driven by letting the list come to rest at its end, which asks for the next page until a page
 * comes back short, and switching the status tab starts over. Most tests call HomeTab.quietStart
 * first, while the first-start test sets only the isLauncherAgree flag in Hawk and expects the
 * guide prompt and the popup news.
 */
package com.dp0086.dqzb.head.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dp0086.dqzb.Backend;
import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.GuideActivity;
import com.dp0086.dqzb.main.home.Main_Fa;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.util.banner.CarouselViewPager;
import com.dp0086.dqzb.util.dialogs.NewDialog;
import com.orhanobut.hawk.Hawk;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import static com.dp0086.dqzb.Screens.build;
import static com.dp0086.dqzb.Screens.open;
import static com.dp0086.dqzb.Screens.start;
import static com.dp0086.dqzb.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab as the program starts it: Head_F inside Main_Fa over src/test/resources/home. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    /**
     * Started fresh in setUp for each test and stopped in tearDown.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start("home");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Banner, notices and the first task page; a row opens the detail screen of its version. */
    @Test
    public void homeFeedFillsAndRowsOpenTheirDetail() {
        HomeTab.quietStart();
        Main_Fa main = start();
        // The first load asks for home data with city_id 0, and for tasks with city 全国, status 0
        // and page 1.
        assertEquals("0", server.last("index/home").fields.get("city_id"));
        StandInServer.Request tasks = server.last("work562/index");
        assertEquals("全国", tasks.fields.get("city"));
        assertEquals("0", tasks.fields.get("status"));
        assertEquals("1", tasks.fields.get("page"));

        CarouselViewPager banner = main.findViewById(R.id.vp_head_loop);
        assertEquals(20, banner.getAdapter().getCount());
        // The notices row has one child view per notice, three in the fixture.
        assertEquals(3, ((android.view.ViewGroup) main.findViewById(R.id.headDq_new)).getChildCount());

        // ten tasks and the load-more footer after them: the tenth task is drawn as a task
        RecyclerView list = main.findViewById(R.id.head_ry);
        // Ten tasks plus the footer make 11 items; child 9 is checked so that the last task is
        // drawn as a task and not mistaken for the footer.
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("第十条任务：仓库照明线路改造", text(list.getChildAt(9), R.id.item_head_content));
        assertEquals("上拉加载更多...", text(list.getChildAt(10), R.id.tvLoadText));

        // Row 0, wid 2000, opens AllOrderDetailsActivity with its status label, while row 3, wid
        // 1997, opens AllClassify_Onther.
        Intent detail = open(main, list.getChildAt(0));
        assertEquals(AllOrderDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2000", detail.getStringExtra("wid"));
        assertEquals("接单中", detail.getStringExtra("status_label"));
        Intent old = open(main, list.getChildAt(3));
        assertEquals(AllClassify_Onther.class.getName(), old.getComponent().getClassName());
        assertEquals("1997", old.getStringExtra("wid"));

        // a status tab reloads page 1 for that status
        main.findViewById(R.id.head_rw_jd).performClick();
        Backend.settle();
        assertEquals("1", server.last("work562/index").fields.get("status"));
        assertEquals("1", server.last("work562/index").fields.get("page"));
    }

    /** Reaching the end of the list asks for the next page and appends it; a short page ends paging. */
    @Test
    public void pagingAppendsUntilAShortPage() throws Exception {
        HomeTab.quietStart();
        Main_Fa main = start();
        RecyclerView list = main.findViewById(R.id.head_ry);
        // Queued before scrolling, so page 2 answers with two tasks.
        server.reply("work562/index", "{\"status\":\"200\",\"content\":[" + task("3001") + "," + task("3002") + "]}");

        settleAtBottom(list);
        assertEquals("2", server.last("work562/index").fields.get("page"));
        // 10 tasks + 2 + footer = 13 items: the new tasks go in after the tenth task, at positions
        // 10 and 11, with the footer still last.
        assertEquals(13, list.getAdapter().getItemCount());
        assertEquals("第十条任务：仓库照明线路改造", text(list.getChildAt(9), R.id.item_head_content));
        assertEquals("page 3001", text(list.getChildAt(10), R.id.item_head_content));

        int sent = server.requests().size();
        // Two tasks are fewer than ten, so reaching the bottom again must send nothing, and the
        // footer's load layout is hidden.
        settleAtBottom(list);
        assertEquals(sent, server.requests().size());
        assertEquals(View.GONE, list.getChildAt(12).findViewById(R.id.loadLayout).getVisibility());

        // another status tab starts paging afresh: its bottom asks for page 2 of that status
        main.findViewById(R.id.head_rw_jd).performClick();
        Backend.settle();
        // After the status switch the counter starts over, so the bottom asks for page 2 of status
        // 1, not page 3.
        settleAtBottom(list);
        assertEquals("1", server.last("work562/index").fields.get("status"));
        assertEquals("2", server.last("work562/index").fields.get("page"));
    }

    private static String task(String wid) {
        // One version-562 task whose content "page <wid>" lets a row be matched to the task it
        // draws.
        return "{\"wid\":\"" + wid + "\",\"ptype\":\"4\",\"app_version\":\"562\",\"content\":\"page " + wid
                + "\",\"finish_time\":\"2024-06-01 10:00\",\"province\":\"江苏省\",\"city\":\"南京市\",\"county\":\"玄武区\","
                + "\"status_label\":\"接单中\",\"current_status\":\"20\",\"identity\":\"30\"}";
    }

    /** The list comes to rest after a drag, as when the user scrolls to its end. */
    private static void settleAtBottom(RecyclerView list) throws Exception {
        // setScrollState is private, so it is reached through reflection to produce the
        // dragging-then-idle change that scroll listeners react to.
        Method setScrollState = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        setScrollState.setAccessible(true);
        setScrollState.invoke(list, RecyclerView.SCROLL_STATE_DRAGGING);
        setScrollState.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
        // settle lets the page request finish, and idling the main looper for 50 ms runs the UI
        // work posted after it.
        Backend.settle();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    }

    /** The first start asks about the guide and shows the popup news; neither comes again on the next start. */
    @Test
    public void firstStartOffersGuideAndPopupNewsOnce() {
        // Only the agreement flag is set and quietStart is not called, so the first-start dialogs
        // appear.
        Hawk.put("isLauncherAgree", true);
        Main_Fa main = start();
        Dialog prompt = HomeTab.dialogWith("是否进入新手指引？");
        assertNotNull(prompt);
        NewDialog news = null;
        // The shown dialogs are searched for the popup news, a NewDialog; if there are several,
        // the last one is kept.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof NewDialog) {
                news = (NewDialog) dialog;
            }
        }
        assertNotNull(news);
        assertEquals("平台公告", ((TextView) news.findViewById(R.id.ad_title)).getText().toString());
        // The shown news id 7 is stored under newId before the second start, which then shows no
        // news.
        assertEquals("7", MyContext.getInstance().getSharedPreferences().getString("newId", ""));

        // Yes on the prompt opens GuideActivity and closes the prompt.
        Intent guide = open(main, prompt.findViewById(R.id.yes));
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertFalse(prompt.isShowing());

        // The reset clears the record of shown dialogs, so only the second start's dialogs are
        // counted.
        ShadowDialog.reset();
        start();
        assertNull(HomeTab.dialogWith("是否进入新手指引？"));
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    /** The service button asks first, then dials the platform line; a 400 reply only tells. */
    @Test
    public void serviceCallDialsThePlatformPhone() {
        HomeTab.quietStart();
        Main_Fa main = start();
        // The service button only asks first; confirming dials the number from
        // base/get_service_phone with ACTION_DIAL.
        main.findViewById(R.id.head_pic_three).performClick();
        Dialog ask = HomeTab.dialogWith("确定拨打客服热线吗");
        Intent dial = open(main, ask.findViewById(R.id.release_btn_sure));
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
        assertFalse(ask.isShowing());

        // A refused phone reply shows a failure toast and starts no activity.
        server.reply("base/get_service_phone", "{\"status\":\"400\",\"msg\":\"暂无客服\"}");
        main.findViewById(R.id.head_pic_three).performClick();
        open(main, HomeTab.dialogWith("确定拨打客服热线吗").findViewById(R.id.release_btn_sure));
        assertEquals("获取客服电话失败,请稍后重试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** No home data shows the empty hint; the task detail shows the 400 msg. */
    @Test
    public void refusedRepliesShowWhatTheyMean() {
        HomeTab.quietStart();
        // With home data refused, the empty-content view is visible, yet the task list still fills
        // from work562/index, so row 0 can be opened.
        server.reply("index/home", "{\"status\":\"400\",\"msg\":\"暂无\"}");
        Main_Fa main = start();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_heads_content).getVisibility());

        RecyclerView list = main.findViewById(R.id.head_ry);
        Intent detail = open(main, list.getChildAt(0));
        // Queued after the row is opened but before build, so the detail's first request gets the
        // refusal, and its msg becomes the toast.
        server.reply("work562/detail", "{\"status\":\"400\",\"msg\":\"任务已下架\"}");
        build(AllOrderDetailsActivity.class, detail);
        assertEquals("2000", server.last("work562/detail").fields.get("wid"));
        assertEquals("任务已下架", ShadowToast.getTextOfLatestToast());
    }
}
