/*
 * Robolectric tests for choosing interests, the service evaluation counts and favourite tasks, run
 * with the logged-in user and server from MeTabScreens. Chosen interests live in the shared
 * preferences as one boolean per type id. When InterestingActivity pauses, it also writes them as
 * a JSON array under interesting_id, and logging in can fill them from the login reply. The
 * favourites test moves between opening rows, deleting one through a popup and reloading on a
 * returned result.
 */
package com.dp0086.dqzb.my.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.GridView;
import android.widget.ListView;

import com.dp0086.dqzb.Backend;
import com.dp0086.dqzb.R;
import com.dp0086.dqzb.head.activity.AllClassify_Onther;
import com.dp0086.dqzb.main.login.LoginActivity;
import com.dp0086.dqzb.main.home.Main_Fa;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.order.activity.ReceiverTaskDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.dp0086.dqzb.Screens.build;
import static com.dp0086.dqzb.Screens.click;
import static com.dp0086.dqzb.Screens.next;
import static com.dp0086.dqzb.Screens.popup;
import static com.dp0086.dqzb.Screens.read;
import static com.dp0086.dqzb.Screens.startOn;
import static com.dp0086.dqzb.Screens.text;
import static com.dp0086.dqzb.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Interests (at most 12), service evaluation counts and favourite tasks. */
@RunWith(RobolectricTestRunner.class)
public class InterestsAndFavouritesTest extends MeTabScreens {

    @Test
    public void interestsAreAddedAndRemovedUpToTwelve() {
        // The test writes the same preferences the screen reads, so the chosen set exists before
        // the activity is created.
        SharedPreferences prefs = MyContext.getInstance().getSharedPreferences();
        SharedPreferences.Editor chosen = prefs.edit();
        // Eleven ids are chosen up front, one short of the limit of twelve.
        for (String id : new String[]{"22", "23", "24", "25", "26", "27", "28", "32", "33", "34", "35"}) {
            chosen.putBoolean(id, true);
        }
        chosen.commit();
        // setup runs the activity through resume, and settle lets its loading requests finish
        // before the grids are read.
        ActivityController<InterestingActivity> screen = Robolectric.buildActivity(InterestingActivity.class).setup();
        Backend.settle();
        InterestingActivity interests = screen.get();
        GridView all = interests.findViewById(R.id.gridView_interesting_add);
        GridView mine = interests.findViewById(R.id.gridView_interesting_remove);
        // The full grid offers 13 types, and the chosen grid shows the 11 stored ones.
        assertEquals(13, all.getAdapter().getCount());
        assertEquals(11, mine.getAdapter().getCount());

        // Option 11 is type 36; adding it sends the user id, the type and the add operation.
        click(server, option(all, 11), "interesting_type");
        Map<String, String> sent = server.last("interesting_type").fields;
        assertEquals("1024", sent.get("id"));
        assertEquals("36", sent.get("interesting_type"));
        assertEquals("add", sent.get("operation"));
        assertEquals(12, mine.getAdapter().getCount());

        int before = server.requests().size();
        // Option 12 (type 37) would be the thirteenth.
        click(option(all, 12));
        assertTrue("the thirteenth is refused", ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_ok).performClick();
        // At the limit, only the dialog shows: no request is sent, the preference stays false and
        // the chosen grid keeps 12.
        assertEquals(before, server.requests().size());
        assertFalse(prefs.getBoolean("37", false));
        assertEquals(12, mine.getAdapter().getCount());

        // Removing the first chosen entry (22) sends del, clears its preference and brings the
        // count back to 11.
        click(server, mine.getAdapter().getView(0, null, mine).findViewById(R.id.imageView_interesting_remove), "interesting_type");
        assertEquals("22", server.last("interesting_type").fields.get("interesting_type"));
        assertEquals("del", server.last("interesting_type").fields.get("operation"));
        // The default passed here is true, so a false result shows that the key was actually
        // written as false.
        assertFalse(prefs.getBoolean("22", true));
        assertEquals(11, mine.getAdapter().getCount());
        // With a free place, the option that was refused before is now accepted.
        click(server, option(all, 12), "interesting_type");
        assertEquals("37", server.last("interesting_type").fields.get("interesting_type"));

        // Pausing writes the list: 22 is gone and 36 and 37 follow the original order at the end.
        screen.pause();
        assertEquals("[\"23\",\"24\",\"25\",\"26\",\"27\",\"28\",\"32\",\"33\",\"34\",\"35\",\"36\",\"37\"]", prefs.getString("interesting_id", ""));
    }

    @Test
    public void interestsFromTheLoginShowAsChosen() {
        // The stored login reply is edited so that it carries the interests 23 and 36.
        server.reply("user/do_login", read("login/user/do_login.json").replace("\"interesting_type\":\"\"", "\"interesting_type\":\"23,36\""));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_phone, "13912345678");
        type(login, R.id.login_password, "secret1");
        // Logging in waits for the login request and then the type list, which supplies the names
        // the chosen grid shows.
        click(server, login.findViewById(R.id.ll_login), "user/do_login", "auth/get_type_list2");

        InterestingActivity interests = build(InterestingActivity.class, new Intent());
        GridView mine = interests.findViewById(R.id.gridView_interesting_remove);
        // The two interests from the login show as chosen, in the order 23 then 36.
        assertEquals(2, mine.getAdapter().getCount());
        assertEquals("低压安装", text(mine.getAdapter().getView(0, null, mine), R.id.textView_interesting_remove));
        assertEquals("开关柜", text(mine.getAdapter().getView(1, null, mine), R.id.textView_interesting_remove));
    }

    @Test
    public void serviceEvaluationCountsFromTheMeTab() {
        Main_Fa main = startOn(R.id.main_tab_my);
        click(main, R.id.my_service_layout);
        ServiceEvaluateActivity evaluation = next(main, ServiceEvaluateActivity.class);
        // The counts are asked for with the logged-in user's id 1024.
        assertEquals("1024", server.last("user/get_comment_assess").fields.get("id"));
        // Each count is shown with the suffix 次, including zero.
        assertEquals("12次", text(evaluation, R.id.sereva_iss_first));
        assertEquals("3次", text(evaluation, R.id.sereva_iss_second));
        assertEquals("0次", text(evaluation, R.id.sereva_iss_fifth));
        assertEquals("8次", text(evaluation, R.id.sereva_get_first));
        assertEquals("1次", text(evaluation, R.id.sereva_get_forth));

        // Any reply with status 400 leads to the toast 获取失败.
        server.reply("user/get_comment_assess", "{\"status\":\"400\",\"msg\":\"无数据\"}");
        build(ServiceEvaluateActivity.class, new Intent());
        assertEquals("获取失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteTasksOpenByTheirSideAndAnExpiredOneIsDeleted() {
        // Building the screen loads page 1 of the favourites for uid 1024.
        MyCollection_F favourites = build(MyCollection_F.class, new Intent());
        Map<String, String> asked = server.last("get_collection1").fields;
        assertEquals("1024", asked.get("uid"));
        assertEquals("1", asked.get("page"));
        ListView list = favourites.findViewById(R.id.common_listview1);
        // Rows follow the XListView header; the footer closes the list.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("配电箱更换", text(row(list, 1), R.id.task_content));
        assertEquals("2天5小时", text(row(list, 1), R.id.task_time));

        // Clicking the header position (id -1) starts nothing.
        list.performItemClick(row(list, 0), 0, -1);
        assertNull(shadowOf(favourites).getNextStartedActivityForResult());
        // Row 1 opens ReceiverTaskDetailActivity for a result, passing its wid 301.
        list.performItemClick(row(list, 1), 1, 0);
        ShadowActivity.IntentForResult taker = shadowOf(favourites).getNextStartedActivityForResult();
        assertEquals(ReceiverTaskDetailActivity.class.getName(), taker.intent.getComponent().getClassName());
        assertEquals("301", taker.intent.getStringExtra("wid"));
        // Row 2 opens AllClassify_Onther with a plain start, not for a result.
        list.performItemClick(row(list, 2), 2, 0);
        Intent poster = shadowOf(favourites).getNextStartedActivity();
        assertEquals(AllClassify_Onther.class.getName(), poster.getComponent().getClassName());
        assertEquals("302", poster.getStringExtra("wid"));
        // Clearing the queue means the next check sees only what row 3 starts.
        shadowOf(favourites).clearNextStartedActivities();

        // Row 3 starts no screen; it opens a popup instead.
        list.performItemClick(row(list, 3), 3, 0);
        assertNull(shadowOf(favourites).getNextStartedActivity());
        // The popup's button cancels the favourite 303 for user 1024, and the row leaves the list
        // (5 to 4).
        click(server, popup().findViewById(R.id.type_popupwindows_geren), "cancel_collection");
        Map<String, String> sent = server.last("cancel_collection").fields;
        assertEquals("1024", sent.get("id"));
        assertEquals("303", sent.get("wid"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(4, list.getAdapter().getCount());

        int before = server.requests().size();
        // Any result from the detail screen, even code 0, reloads get_collection1, which brings
        // the count back to 5.
        shadowOf(favourites).receiveResult(taker.intent, 0, new Intent());
        Backend.settle();
        assertEquals("get_collection1", server.requests().get(before).path);
        assertEquals(5, list.getAdapter().getCount());
    }

    /**
     * Each option's getView is given a null convertView, so it builds a fresh view to click.
     */
    private static android.view.View option(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid).findViewById(R.id.textView_interesting_add);
    }
}
