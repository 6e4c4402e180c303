/*
 * Opens an external map app through a geo URI that searches for a place name, and shows a toast if
 * the launch throws.
 */
package com.dp0086.dqzb.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class Navigation {
    public static void navigation(Context context, String place) {
        try {
            // The place text is appended unescaped after fixed coordinates and "?q=", so the map
            // app receives it as the search query.
            Uri mUri = Uri.parse("geo:38.899533,-77.036476" + "?q=" + place);
            Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
            context.startActivity(mIntent);
        } catch (Exception e) {
            Toast.makeText(context, "您还未安装地图，请先安装", Toast.LENGTH_SHORT).show();
        }
    }

}
