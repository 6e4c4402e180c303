package com.dp0086.dqzb.my.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.dp0086.dqzb.Backend;
import com.dp0086.dqzb.main.home.MyContext;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;

import server.StandInServer;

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
}
