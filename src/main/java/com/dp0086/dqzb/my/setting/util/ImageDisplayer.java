package com.dp0086.dqzb.my.setting.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * Shows a picture file of the phone in an ImageView, through the app's image loader (which
 * decodes off the main thread, scales to the view and caches).
 */
public class ImageDisplayer {

    private static ImageDisplayer instance;

    private ImageDisplayer() {
    }

    public static synchronized ImageDisplayer getInstance(Context context) {
        if (instance == null) {
            instance = new ImageDisplayer();
        }
        return instance;
    }

    /**
     * Shows the thumbnail when one is given and exists, else the picture at sourcePath.
     */
    public void displayBmp(ImageView imageView, String thumbPath, String sourcePath) {
        String path = sourcePath;
        if (!TextUtils.isEmpty(thumbPath) && new File(thumbPath).exists()) {
            path = thumbPath;
        }
        ImageLoader.getInstance().displayImage("file://" + path, imageView);
    }
}
