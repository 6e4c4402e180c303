/*
 * Copies the bytes at an address into a file in a dqzb folder under the public Pictures directory,
 * on a new thread for each call. Only after the whole copy succeeds does a main-thread Handler
 * pass the file's absolute path to the listener. On any exception the error is logged, a file
 * still being written is deleted, the stream and connection are closed, and the listener is not
 * called.
 */
package com.dp0086.dqzb.util.downloads;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dp0086.dqzb.main.home.MyConnection;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a picture into the phone's picture folder (Pictures/dqzb) on a background thread and
 * tells the listener, on the main thread, where it was saved. The pictures are the app's own, so
 * the address goes through MyConnection. A failed download is only logged.
 */
public class DownPicUtil {

    public interface DownFinishListener {
        void getDownPath(String s);
    }

    public static void downPic(final String url, final DownFinishListener downFinishListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "dqzb");
                dir.mkdirs();
                // Example: an address ending in /a/b.jpg gives b.jpg; one ending in a slash gives
                // an empty name, replaced by the current time in milliseconds plus .jpg. An
                // existing file with the same name is overwritten.
                String name = url.substring(url.lastIndexOf('/') + 1);
                if (name.isEmpty()) {
                    name = System.currentTimeMillis() + ".jpg";
                }
                final File file = new File(dir, name);
                HttpURLConnection connection = null;
                InputStream in = null;
                OutputStream out = null;
                try {
                    connection = (HttpURLConnection) new URL(MyConnection.url(url)).openConnection();
                    in = connection.getInputStream();
                    out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    // Setting out to null after closing tells the catch block the file is
                    // complete, so a later failure does not delete it.
                    out.close();
                    out = null;
                    in.close();
                    connection.disconnect();
                } catch (Exception e) {
                    Log.e("DownPicUtil", url + " " + e);
                    if (out != null) {
                        closeQuietly(out);
                        file.delete();
                    }
                    closeQuietly(in);
                    if (connection != null) {
                        connection.disconnect();
                    }
                    return;
                }
                // Posting to the main looper lets the listener touch views with the saved path.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        downFinishListener.getDownPath(file.getAbsolutePath());
                    }
                });
            }
        }).start();
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }
}
