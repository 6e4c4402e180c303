package com.dp0086.dqzb.my.util;

import android.content.Context;

/**
 * Converts sizes in dp to pixels of this screen.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
