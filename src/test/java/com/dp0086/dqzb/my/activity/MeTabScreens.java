package com.dp0086.dqzb.my.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dp0086.dqzb.Backend;
import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Main_Fa;
import com.dp0086.dqzb.main.home.MyContext;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared start for the tests of the screens under the me tab: the stand-in over vip/ and a user who is logged in. */
public abstract class MeTabScreens {

    protected StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start("vip");
        logIn("120.00", "1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The prefs and Hawk keys LoginActivity.saveInfo writes, for a user who is neither VIP nor certified. */
    protected static void logIn(String balance, String cashPassword) {
        MyContext.getInstance().getSharedPreferences().edit().putString("islogin", "login").putString("uid", "1024")
                .putString("uname", "张工").putString("mobile", "13912345678").putString("headimg", "")
                .putString("balance", balance).putString("cash_password", cashPassword).commit();
        Hawk.put("isLauncherAgree", true);
        Hawk.put("is_vip", "0");
        Hawk.put("PersionOrEnterprise", "0");
        Hawk.put("AuthenticatingState", "0");
    }

    /** The program started and its me tab shown. */
    protected Main_Fa meTab() {
        Main_Fa main = open(Main_Fa.class, new Intent());
        click(main, R.id.main_tab_my);
        return main;
    }

    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        Backend.settle();
        return activity;
    }

    /** The screen the last click started, built from its Intent. */
    protected <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    /** Clicks, waits until the stand-in has had each awaited request, then settles. */
    protected void click(Activity activity, int id, String... awaited) {
        click(activity.findViewById(id), awaited);
    }

    protected void click(View view, String... awaited) {
        int before = server.requests().size();
        view.performClick();
        for (String path : awaited) {
            Backend.waitFor(() -> server.requests().stream().skip(before).anyMatch(r -> r.path.equals(path)));
        }
        Backend.settle();
    }

    protected static Fragment fragment(android.support.v4.app.FragmentActivity activity, String arg) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && arg.equals(f.getArguments().getString("arg"))) {
                return f;
            }
        }
        return null;
    }

    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
