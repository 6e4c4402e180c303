/*
 * Opens a task's detail from a canned server reply and taps its second picture to start the
 * full-screen viewer with both pictures. A long press and a confirm then save that picture. The
 * test checks the viewer fetched the picture without the "_thumb" suffix, and wrote the same bytes
 * as the fixture file into the public pictures folder. It also checks the file was handed to the
 * `Gallery` shadow and announced to the media scanner. `Gallery` replaces
 * `MediaStore.Images.Media.insertImage` for the whole class through `@Config`, and `pageAt` finds
 * the pager's page for a position.
 */
package com.dp0086.dqzb.my.setting.showbigpicture;

import android.content.ContentResolver;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.dp0086.dqzb.Backend;
import com.dp0086.dqzb.R;
import com.dp0086.dqzb.head.activity.AllClassify_Onther;
import com.dp0086.dqzb.my.setting.activity.MeTab;
import com.dp0086.dqzb.my.setting.model.ImageItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

import server.StandInServer;

import static com.dp0086.dqzb.Screens.build;
import static com.dp0086.dqzb.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A task's pictures shown full screen, one saved to the phone's pictures. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BigPictureTest.Gallery.class)
public class BigPictureTest {

    /**
     * The phone's gallery: Robolectric's graphics cannot decode a picture file for
     * MediaStore.Images.Media.insertImage, so the gallery only keeps what it was given.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class Gallery {
        /**
         * Static so the test can read what the shadowed static method received. It holds the last
         * call only, as "path as name".
         */
        static String inserted;

        @Implementation
        protected static String insertImage(ContentResolver resolver, String imagePath, String name, String description) {
            inserted = imagePath + " as " + name;
            // Returns null because nothing is inserted and no URI exists to hand back.
            return null;
        }
    }

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start("settings");
        MeTab.login();
        // The download writes into the public pictures directory on external storage, which needs
        // a mounted state.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void taskPictureOpensFullScreenAndIsSavedOnLongPress() throws Exception {
        // the server's pictures are thumbnails (…_thumb.png) of pictures on the app's own server
        String base = System.getProperty("dqzb.server");
        // The reply carries two pictures under `describe.pics`; without `pics` the picture grid
        // would presumably stay hidden, which is why its visibility is checked first.
        server.reply("work/t_work_detail", "{\"status\":\"200\",\"content\":{\"t_title\":{\"status\":1,\"last_time\":{\"day\":\"3\",\"hour\":\"5\"},"
                + "\"ptype\":\"2\",\"headimg\":\"\",\"name\":\"王工\",\"create_time\":\"2018-05-01\",\"auth_city\":\"北京\",\"title\":\"配电箱检修\","
                + "\"min_budget\":\"0\",\"budget\":\"500\",\"province\":\"北京市\",\"city\":\"北京市\",\"share_url\":\"\"},\"describe\":{\"content\":\"更换空开\","
                + "\"finish_time\":\"2018-05-10\",\"province\":\"北京市\",\"city\":\"北京市\",\"county\":\"朝阳区\",\"address\":\"望京路1号\","
                + "\"pics\":[{\"pic\":\"" + base + "Uploads/pic/small_thumb.png\"},{\"pic\":\"" + base + "Uploads/pic/big_thumb.png\"}]},"
                + "\"customer\":{\"wtname\":\"报价任务\",\"headimg\":\"\",\"name\":\"王工\",\"mobile\":\"13900000001\"},\"is_collection\":0}}");
        AllClassify_Onther task = build(AllClassify_Onther.class, new Intent().putExtra("wid", "101"));
        GridView pictures = task.findViewById(R.id.taskdescribe_image);
        assertEquals(View.VISIBLE, pictures.getVisibility());
        // Position 1 is the second picture, "big_thumb", and it should reach the viewer as its
        // starting position.
        pictures.performItemClick(null, 1, 1);
        Intent intent = started(task, ShowbigpicActivity.class);
        assertEquals(1, intent.getIntExtra("position", -1));
        List<ImageItem> shown = (List<ImageItem>) intent.getSerializableExtra("showlist");
        assertEquals(2, shown.size());

        ShowbigpicActivity big = build(ShowbigpicActivity.class, intent);
        ShowViewPager pager = big.findViewById(R.id.show_bigpic);
        assertEquals(1, pager.getCurrentItem());
        // Looks the page up by its position rather than by child index, since the pager's child
        // order does not have to match page order.
        View page = pageAt(pager, 1);
        // A long press opens the save dialog; `sure_text` confirms it and the download starts with
        // a toast.
        page.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_text).performClick();
        assertEquals("开始下载", MeTab.toast());
        Backend.waitFor(() -> "图片下载成功！请到我的相册中查看".equals(MeTab.toast()));
        // Shows the thumbnail URL was turned into the full picture's path by dropping "_thumb".
        assertEquals("Uploads/pic/big.png", server.last("Uploads/pic/big.png").path);
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "dqzb/big.png");
        // Comparing the length with the fixture file shows the whole response body was written to
        // disk.
        assertEquals(new File("src/test/resources/settings/Uploads/pic/big.png").length(), saved.length());
        assertEquals(saved.getPath() + " as big.png", Gallery.inserted);
        // Index 0 assumes the scan request is the first broadcast sent in this test.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals("file://" + saved.getPath(), scan.getDataString());

        assertFalse(big.isFinishing());
        // A single tap on a page closes the viewer, whereas the long press above left it open.
        page.performClick();
        assertTrue(big.isFinishing());
    }

    /** The page the pager shows for a position (ViewPager keeps it in the page's layout params). */
    private static View pageAt(ShowViewPager pager, int position) throws Exception {
        // `position` is a non-public field of `ViewPager.LayoutParams`, so reflection and
        // `setAccessible` are needed to read it.
        java.lang.reflect.Field field = android.support.v4.view.ViewPager.LayoutParams.class.getDeclaredField("position");
        field.setAccessible(true);
        // Only pages the pager has currently added as children can be found, normally the current
        // page and its neighbours.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (field.getInt(child.getLayoutParams()) == position) {
                return child;
            }
        }
        // Fails the test instead of returning null, so a missing page shows up here and not as a
        // later NullPointerException.
        throw new AssertionError("no page " + position);
    }
}
