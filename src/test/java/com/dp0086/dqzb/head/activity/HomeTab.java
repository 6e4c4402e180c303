package com.dp0086.dqzb.head.activity;

import android.app.Dialog;

import com.dp0086.dqzb.Screens;
import com.dp0086.dqzb.main.home.MyContext;
import com.orhanobut.hawk.Hawk;

import org.robolectric.shadows.ShadowDialog;

/** Test helper for the home tab: a quiet start, dialogs by text. */
class HomeTab {

    /** A start past the consent dialog, the guide prompt and the popup news of the test data. */
    static void quietStart() {
        Hawk.put("isLauncherAgree", true);
        Hawk.put("dqzb_user_first", false);
        MyContext.getInstance().getSharedPreferences().edit().putString("newId", "7").commit();
    }

    /** The last shown dialog holding a view with this text, or null. */
    static Dialog dialogWith(String text) {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null && Screens.find(dialog.getWindow().getDecorView(), text) != null) {
                found = dialog;
            }
        }
        return found;
    }
}
