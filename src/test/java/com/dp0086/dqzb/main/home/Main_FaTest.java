/*
 * Drives the start screen Main_Fa against a local server that Backend starts with the "start"
 * data. It checks four things: tab switching between fragments, the consent dialog whose answer is
 * kept in Hawk, the messages tab's list with pull-to-refresh and delete, and the first-run guide
 * that leads back to Main_Fa. Each test gets its own server from setUp, and tearDown stops it.
 * Backend.settle() follows each action that sends a request, so the reply has reached the screen
 * before anything is asserted. Screens.start and Screens.fragment are used to open the activity
 * and to find the fragment of a given class.
 */
package com.dp0086.dqzb.main.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dp0086.dqzb.Backend;
import com.dp0086.dqzb.R;
import com.dp0086.dqzb.head.activity.Head_F;
import com.dp0086.dqzb.my.activity.My_F;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import static com.dp0086.dqzb.Screens.fragment;
import static com.dp0086.dqzb.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start screen: tabs, the consent dialog, the messages tab and the guide. */
@RunWith(RobolectricTestRunner.class)
public class Main_FaTest {

    /**
     * Server for the current test; its recorded requests are read back through last(path) and
     * requests().
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // A new server for every test, stopped again in tearDown.
        server = Backend.start("start");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void opensOnHomeTabAndSwitchesTabs() {
        // At first only the home fragment exists; the null check shows My_F is only added on its
        // first tab click.
        Main_Fa activity = start();
        assertTrue(fragment(activity, Head_F.class).isVisible());
        assertNull(fragment(activity, My_F.class));

        activity.findViewById(R.id.main_tab_my).performClick();
        assertTrue(fragment(activity, My_F.class).isVisible());
        // Switching tabs hides the previous fragment instead of removing it, so the same Head_F
        // instance can be shown again below.
        assertTrue(fragment(activity, Head_F.class).isHidden());
        assertTrue(activity.findViewById(R.id.main_tab_my).isSelected());

        // Kept so the check after returning home proves this instance was reused, not replaced.
        Fragment home = fragment(activity, Head_F.class);
        activity.findViewById(R.id.main_tab_home).performClick();
        assertTrue(home.isVisible());
        assertTrue(fragment(activity, My_F.class).isHidden());
        // The consent dialog is itself a fragment tagged "launcher", so it is filtered out;
        // exactly two remain, Head_F and My_F, so switching back added no fragment.
        assertEquals(2, activity.getSupportFragmentManager().getFragments().stream().filter(f -> !"launcher".equals(f.getTag())).count());
    }

    @Test
    public void consentDialogShowsUntilAgreed() {
        Main_Fa activity = start();
        // With no agreement stored, the consent DialogFragment is added under the tag "launcher".
        android.support.v4.app.DialogFragment launcher = (android.support.v4.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("launcher");
        assertNotNull(launcher);
        launcher.getDialog().findViewById(R.id.tv_dlg_confirm).performClick();
        Backend.settle();
        // Agreement is kept in Hawk under isLauncherAgree; with a default of false, the check
        // fails if the flag was never written.
        assertTrue(Hawk.get("isLauncherAgree", false));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("launcher"));

        // A second start reads the stored flag and adds no consent dialog.
        Main_Fa again = start();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("launcher"));
    }

    @Test
    public void messagesTabListsRefreshesAndDeletes() {
        // Writes the preference keys the app's login writes, so the messages tab treats the user
        // as logged in and requests messages.
        MyContext.getInstance().getSharedPreferences().edit().putString("islogin", "login").putString("uid", "7").commit();
        Main_Fa activity = start();
        activity.findViewById(R.id.main_tab_message).performClick();
        Backend.settle();
        // The first load of the list asks for page 1.
        assertEquals("1", server.last("user/message").fields.get("page"));
        ListView list = activity.findViewById(R.id.message_notice_list);
        ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount());

        // Position of the next request, so the refresh request can be picked out by index.
        int before = server.requests().size();
        View refresh = activity.findViewById(R.id.notice_refresh);
        long t = SystemClock.uptimeMillis();
        // A drag from y=10 to y=900 over 30 ms, well past any pull distance, then a release starts
        // the refresh.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 60, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 900, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 900, 0));
        Backend.settle();
        assertEquals("user/message", server.requests().get(before).path);
        // A refresh starts again from page 1; it does not load a further page.
        assertEquals("1", server.requests().get(before).fields.get("page"));

        // Clicking the second row opens a delete confirmation; the later check shows that row
        // carries message id 12.
        adapter.getView(1, null, list).findViewById(R.id.holder).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.release_btn_sure).performClick();
        Backend.settle();
        assertEquals("12", server.last("user/del_message").fields.get("msg_id"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The confirmation closes once the delete reply arrives.
        assertFalse(confirm.isShowing());
    }

    @Test
    public void guidePromptLeadsThroughFourPagesBackToStart() {
        // Agreeing in advance keeps the consent dialog away, so the latest dialog is the guide
        // prompt.
        Hawk.put("isLauncherAgree", true);
        Main_Fa activity = start();
        // Accepting the prompt starts GuideActivity and stores that the first run is over.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), intent.getComponent().getClassName());
        // With a default of true, this passes only if the app wrote false.
        assertFalse(Hawk.get("dqzb_user_first", true));

        // The guide is built from the very intent Main_Fa sent.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        // The clicks page through the guide in order; the last one starts Main_Fa and finishes the
        // guide.
        guide.findViewById(R.id.guide1).performClick();
        guide.findViewById(R.id.guide3).performClick();
        guide.findViewById(R.id.guide4).performClick();
        guide.findViewById(R.id.guide5).performClick();
        assertEquals(Main_Fa.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
