/*
 * Checks the update prompt screen, AdvertisementActivity, built on its own against a "login"
 * server. The screen sends a GET to version/index with client "2" when it opens, and its confirm
 * button starts an ACTION_VIEW intent for the download link. The test waits for the request,
 * settles, and only then taps the button.
 */
package com.dp0086.dqzb.head.activity;

import android.content.Intent;

import com.dp0086.dqzb.Backend;
import com.dp0086.dqzb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The update prompt that a 405 reply opens (RequestPathTest covers the opening): its version check and the download it offers. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The "login" server supplies the version/index reply this screen reads.
        server = Backend.start("login");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void versionCheckOffersTheDownload() {
        AdvertisementActivity update = Robolectric.buildActivity(AdvertisementActivity.class).setup().get();
        // The request is sent after setup returns, so the test waits for it, then calls
        // Backend.settle before reading it and tapping.
        Backend.waitFor(() -> server.last("version/index") != null);
        Backend.settle();
        StandInServer.Request check = server.last("version/index");
        assertEquals("GET", check.method);
        assertEquals("2", check.fields.get("client"));

        // The confirm button starts a view intent whose data is the download link.
        update.findViewById(R.id.advertisement_sure_text).performClick();
        Intent download = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://download.example/dqzb.apk", download.getDataString());
    }
}
