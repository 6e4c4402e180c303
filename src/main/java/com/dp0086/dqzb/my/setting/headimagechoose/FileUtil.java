package com.dp0086.dqzb.my.setting.headimagechoose;

import android.content.Context;
import android.os.Environment;

/**
 * Where the head image is kept while it is taken and cropped.
 */
public class FileUtil {

    /**
     * The app's external cache folder when the card is mounted, else its internal cache folder.
     */
    public static String getCachePath(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && context.getExternalCacheDir() != null) {
            return context.getExternalCacheDir().getPath();
        }
        return context.getCacheDir().getPath();
    }
}
