package com.dp0086.dqzb.head.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dp0086.dqzb.Backend;
import com.dp0086.dqzb.main.home.Main_Fa;
import com.dp0086.dqzb.main.home.MyContext;
import com.orhanobut.hawk.Hawk;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Test helper for the home tab: the start screen with Head_F shown, clicks that open a screen, dialogs by text. */
class HomeTab {

    /** A start past the consent dialog, the guide prompt and the popup news of the test data. */
    static void quietStart() {
        Hawk.put("isLauncherAgree", true);
        Hawk.put("dqzb_user_first", false);
        MyContext.getInstance().getSharedPreferences().edit().putString("newId", "7").commit();
    }

    static Main_Fa start() {
        Main_Fa main = Robolectric.buildActivity(Main_Fa.class).setup().get();
        Backend.settle();
        return main;
    }

    static Head_F headF(Main_Fa main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Head_F) {
                return (Head_F) fragment;
            }
        }
        throw new AssertionError("no Head_F");
    }

    /** Clicks the view and answers the screen it started. */
    static Intent open(Activity activity, View view) {
        view.performClick();
        Backend.settle();
        return shadowOf(activity).getNextStartedActivity();
    }

    static <T extends Activity> T build(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Backend.settle();
        return activity;
    }

    /** The last shown dialog holding a view with this text, or null. */
    static Dialog dialogWith(String text) {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null && hasText(dialog.getWindow().getDecorView(), text)) {
                found = dialog;
            }
        }
        return found;
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
