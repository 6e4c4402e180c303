/*
 * Stand-in for Umeng's start-up call (com.umeng.commonsdk.UMConfigure): usage statistics are not
 * collected, so init records nothing.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
