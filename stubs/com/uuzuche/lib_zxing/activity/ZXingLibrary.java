/*
 * Stand-in for lib_zxing's ZXingLibrary (com.uuzuche.lib_zxing.activity): start-up call of the
 * scanner. It records the screen's size and density, which a camera preview would be laid out
 * with; the camera scanner itself is not rebuilt (see CaptureActivity).
 */
package com.uuzuche.lib_zxing.activity;

import android.content.Context;
import android.util.DisplayMetrics;

public class ZXingLibrary {

    static int screenWidth;
    static int screenHeight;
    static float density;

    public static void initDisplayOpinion(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
    }
}
