/*
 * Sends broadcasts straight to PushReceiver and checks what it does for each push event, named by
 * the "method" extra. onBind posts the channel id to user/bind_channel_id, but only once a user is
 * logged in. onNotificationClicked reads the customContentString JSON and opens the poster's or
 * the taker's task detail according to its type. Every push is followed by Backend.settle(), so
 * the receiver's work has run before the checks.
 */
package com.dp0086.dqzb.main.home;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dp0086.dqzb.Backend;
import com.dp0086.dqzb.order.activity.ReceiverTaskDetailActivity;
import com.dp0086.dqzb.order.activity.SendTaskDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A push delivered to PushReceiver (registered in the manifest) through the push stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    private StandInServer server;
    /**
     * The application context, used both to send the broadcasts and to read the activities they
     * start.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Backend.start("tasks");
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void push(Intent extras) {
        // The explicit class name delivers the broadcast to PushReceiver alone, with no action
        // needed.
        app.sendBroadcast(extras.setClassName(app, PushReceiver.class.getName()));
        Backend.settle();
    }

    @Test
    public void bindSendsChannelOnlyWhenLoggedIn() {
        // No login is stored yet, so binding must send nothing.
        push(new Intent().putExtra("method", "onBind").putExtra("channelId", "c1"));
        assertNull(server.last("user/bind_channel_id"));

        SharedPreferences prefs = MyContext.getInstance().getSharedPreferences();
        // The same keys the login writes; from here the bind posts uid 7.
        prefs.edit().putString("islogin", "login").putString("uid", "7").commit();
        push(new Intent().putExtra("method", "onBind").putExtra("channelId", "c2"));
        // The bind request goes out off the calling thread, so this polls until it is recorded.
        Backend.waitFor(() -> server.last("user/bind_channel_id") != null);
        StandInServer.Request bind = server.last("user/bind_channel_id");
        assertEquals("POST", bind.method);
        // Joined into one string so a single assertion shows all three fields together; device is
        // sent as android.
        assertEquals("7 c2 android", bind.fields.get("uid") + " " + bind.fields.get("channel_id") + " " + bind.fields.get("device"));
    }

    @Test
    public void tappedNotificationOpensPosterOrTakerDetail() {
        push(new Intent().putExtra("method", "onNotificationClicked").putExtra("title", "任务")
                .putExtra("customContentString", "{\"wid\":\"102\",\"type\":\"1\"}"));
        // Type 1 opens the poster's detail screen with the pushed wid.
        Intent poster = shadowOf(app).getNextStartedActivity();
        assertEquals(SendTaskDetailActivity.class.getName(), poster.getComponent().getClassName());
        assertEquals("102", poster.getStringExtra("wid"));
        // Building the opened screen shows the wid reaches its work_detail request.
        Robolectric.buildActivity(SendTaskDetailActivity.class, poster).setup();
        Backend.waitFor(() -> server.last("work/work_detail") != null);
        assertEquals("102", server.last("work/work_detail").fields.get("wid"));

        push(new Intent().putExtra("method", "onNotificationClicked").putExtra("title", "任务")
                .putExtra("customContentString", "{\"wid\":\"202\",\"type\":\"2\"}"));
        Intent taker = shadowOf(app).getNextStartedActivity();
        // Type 2 opens the taker's detail screen instead.
        assertEquals(ReceiverTaskDetailActivity.class.getName(), taker.getComponent().getClassName());
        assertEquals("202", taker.getStringExtra("wid"));

        // Another type opens nothing.
        push(new Intent().putExtra("method", "onNotificationClicked").putExtra("title", "通知")
                .putExtra("customContentString", "{\"wid\":\"5\",\"type\":\"5\"}"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void tappedNotificationWithoutCustomContentOpensNothing() {
        // A plain notification carries a title but no custom content at all.
        push(new Intent().putExtra("method", "onNotificationClicked").putExtra("title", "通知")
                .putExtra("description", "欢迎"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
