/*
 * Drives the profile picture flow through three screens: the album list, the picture grid and the
 * crop screen. Each screen is built from the intent the previous one started. `Pictures` answers
 * the screen's media query with one row for a real JPEG written in `setUp`. The test then checks
 * the saved file, the upload and update requests, the stored preference and that every screen
 * closes.
 */
package com.dp0086.dqzb.my.setting.headimagechoose;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dp0086.dqzb.Backend;
import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.my.setting.activity.ImageBucketChooseActivity;
import com.dp0086.dqzb.my.setting.activity.MeTab;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import server.StandInServer;

import static com.dp0086.dqzb.Screens.build;
import static com.dp0086.dqzb.Screens.next;
import static com.dp0086.dqzb.Screens.started;
import static com.dp0086.dqzb.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The older head image path: an album of the phone, a picture of it, cropped in the app and saved as head image. */
@RunWith(RobolectricTestRunner.class)
public class HeadImageAlbumTest {

    /** The phone's pictures: one picture in the album "Camera". */
    public static class Pictures extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself. `setUp` must assign it before
         * the provider is registered, or `query` returns a row whose path is null.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Built on the caller's projection, so the query must ask for exactly three columns in
            // the order id, file path, album name. `MatrixCursor.addRow` throws if the row length
            // differs from the column count.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Every query gets this same single row whatever its URI, selection or order, which is
            // why the album list holds one entry with a count of one.
            cursor.addRow(new Object[]{"7", path, "Camera"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Starts the server with the "settings" fixtures. `tearDown` stops it so the next test can
        // start its own.
        server = Backend.start("settings");
        MeTab.login();
        // Without a mounted state the external storage directory is unusable, and both the source
        // picture and the saved crop live there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/a.jpg");
        // Creates DCIM/Camera first, since `FileOutputStream` fails when the parent directory is
        // missing.
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes a real 40 by 30 JPEG so the crop screen has a bitmap it can decode and cut.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Pictures.path = picture.getPath();
        // Registering under `MediaStore.AUTHORITY` routes the app's media queries to `Pictures`.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void albumPictureIsCroppedUploadedAndSavedAsHeadImage() {
        // as My_F.selectorPhoto opens it
        ImageBucketChooseActivity albums = build(ImageBucketChooseActivity.class,
                new Intent().putExtra("type", "headimage").putExtra("can_add_image_size", 1));
        ListView list = albums.findViewById(R.id.image_bucket_listview);
        assertEquals(1, list.getAdapter().getCount());
        TextView count = list.getAdapter().getView(0, null, list).findViewById(R.id.item_image_bucket_count);
        assertEquals("1张", count.getText().toString());
        // A click on row 0 opens the grid for the album "Camera", which is passed as the
        // "buck_name" extra.
        list.performItemClick(null, 0, 0);
        Intent intent = started(albums, HeadImageChooseActivity.class);
        assertEquals("Camera", intent.getStringExtra("buck_name"));

        HeadImageChooseActivity grid = build(HeadImageChooseActivity.class, intent);
        assertEquals("Camera", text(grid, R.id.headimagechoose_filename));
        ((GridView) grid.findViewById(R.id.headimagechoose_gridview)).performItemClick(null, 0, 0);
        HeadImageReviseAvtivity crop = next(grid, HeadImageReviseAvtivity.class);

        crop.findViewById(R.id.headimagerevise_clip).performClick();
        // Lets the background save and the upload requests finish before anything is asserted.
        Backend.settle();
        File saved = new File(Environment.getExternalStorageDirectory(), "quanquan/image/0edittext_delete.png");
        assertTrue(saved.length() > 0);
        // The upload names "headimg" as its server folder and carries exactly one file, the
        // cropped picture.
        StandInServer.Request upload = server.last("file/upload");
        assertEquals("headimg", upload.fields.get("path"));
        assertEquals(1, upload.files.size());
        assertEquals("2048", server.last("user/update_headimg").fields.get("id"));
        SharedPreferences prefs = MyContext.getInstance().getSharedPreferences();
        // The path from the server's update answer is stored in preferences under "headimg".
        assertEquals("Uploads/headimg/new_thumb.png", prefs.getString("headimg", ""));
        assertEquals("更新成功", MeTab.toast());
        assertTrue(crop.isFinishing());
        assertTrue(grid.isFinishing());
        // Closing the crop also closes the grid and the album list, so the user lands back where
        // the picker was opened.
        assertTrue(albums.isFinishing());
    }
}
