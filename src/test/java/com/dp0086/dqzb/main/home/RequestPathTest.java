/*
 * Uses the login screen to drive requests through the app's network layer to a local server, whose
 * replies each test sets with reply(path, json). It then checks the method and fields the server
 * records, and how the handler reacts to statuses 200, 300, 400 and 405 and to a refused
 * connection. The login button first sends a GET to user/check_phone; a 400 answer leads on to a
 * POST to user/do_login. The base address comes from the dqzb.server system property.
 */
package com.dp0086.dqzb.main.home;

import android.content.SharedPreferences;
import android.widget.EditText;

import com.dp0086.dqzb.Backend;
import com.dp0086.dqzb.R;
import com.dp0086.dqzb.head.activity.AdvertisementActivity;
import com.dp0086.dqzb.main.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The request path: a screen's request goes through MyThreadNew and MyConnection to the server, and the reply comes back to its handler. */
@RunWith(RobolectricTestRunner.class)
public class RequestPathTest {

    private StandInServer server;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        server = Backend.start("none");
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Fills in a phone and password, clicks login, then settles so the request chain and its
     * handler have fully run.
     */
    private void logIn() {
        ((EditText) activity.findViewById(R.id.login_phone)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.login_password)).setText("secret1");
        activity.findViewById(R.id.ll_login).performClick();
        Backend.settle();
    }

    @Test
    public void getReachesServerAndReplyReachesHandler() {
        server.reply("user/check_phone", "{\"status\":\"200\"}");
        logIn();
        StandInServer.Request request = server.last("user/check_phone");
        assertEquals("GET", request.method);
        assertEquals("13800000000", request.fields.get("mobile"));
        // A 200 answer from check_phone means the number is not registered, so login stops with a
        // toast.
        assertEquals("号码未注册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void postSendsFormFields() {
        // A 400 answer means the number exists, so login goes on to the POST.
        server.reply("user/check_phone", "{\"status\":\"400\"}");
        logIn();
        StandInServer.Request request = server.last("user/do_login");
        assertEquals("POST", request.method);
        assertEquals("secret1", request.fields.get("password"));
    }

    @Test
    public void refusedConnectionGivesNetworkStatus() {
        // Port 1 on localhost refuses the connection, so no reply arrives and the network-error
        // toast shows.
        System.setProperty("dqzb.server", "http://127.0.0.1:1/");
        logIn();
        assertEquals("网络没有连接，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void status300WhileLoggedInLogsOutAndOpensLogin() {
        SharedPreferences prefs = MyContext.getInstance().getSharedPreferences();
        // Logged in first, so the 300 handling has a session to clear.
        prefs.edit().putString("islogin", "login").putString("uid", "7").commit();
        server.reply("user/check_phone", "{\"status\":\"300\"}");
        logIn();
        // A 300 answer clears the session, setting islogin to unlogin and uid to empty, then opens
        // LoginActivity.
        assertEquals("unlogin", prefs.getString("islogin", ""));
        assertEquals("", prefs.getString("uid", ""));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void status405OpensUpdateScreen() {
        // A 405 answer opens AdvertisementActivity.
        server.reply("user/check_phone", "{\"status\":\"405\"}");
        logIn();
        assertEquals(AdvertisementActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
