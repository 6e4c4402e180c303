/*
 * Stand-in for lib_zxing's ZXingLibrary (com.uuzuche.lib_zxing.activity): start-up call of the
 * scanner. It has nothing to set up, as the camera scanner itself is not rebuilt (see
 * CaptureActivity).
 */
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {

    public static void initDisplayOpinion(Context context) {
    }
}
