package com.dp0086.dqzb.my.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dp0086.dqzb.Backend;
import com.dp0086.dqzb.main.home.MyContext;
import com.orhanobut.hawk.Hawk;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Small helpers shared by the wallet tests: login state, following started screens, dialogs and the pay-password pad. */
class Wallet {

    static void settle() {
        Backend.settle();
    }

    /** Writes the keys LoginActivity.saveInfo writes for user 7: a user with a pay password, not certified. */
    static void logIn() {
        MyContext.getInstance().getSharedPreferences().edit()
                .putString("islogin", "login").putString("uid", "7").putString("mobile", "13812345678")
                .putString("uname", "张三").putString("headimg", "").putString("balance", "150.50")
                .putString("coupon", "0").putString("cash_password", "1").commit();
        Hawk.put("uid", "7");
        Hawk.put("PersionOrEnterprise", "0");
        Hawk.put("AuthenticatingState", "");
        Hawk.put("isLauncherAgree", true);
    }

    /** Certification as user_info reports it after a passed review (type 1 personal, status 22). */
    static void certify(String type, String state) {
        Hawk.put("PersionOrEnterprise", type);
        Hawk.put("AuthenticatingState", state);
    }

    /** Clicks the view and lets requests and the main looper settle. */
    static void click(View view) {
        view.performClick();
        settle();
    }

    /** The intent the activity started last, checked to name the given screen. */
    static Intent started(Activity from, Class<? extends Activity> to) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(to.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Builds the screen the activity started last, from that intent, and lets its requests settle. */
    static <T extends Activity> T open(Activity from, Class<T> to) {
        T next = Robolectric.buildActivity(to, started(from, to)).setup().get();
        settle();
        return next;
    }

    /** Hands a finished screen's result back to its caller, as the caller's pending request. */
    static void returnResult(Activity caller, Activity finished) {
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        settle();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The text of a view in the dialog shown last. */
    static String dialogText(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", window);
        return window.getContentView();
    }

    /** Taps the digits on a PasswordView keypad under root. */
    static void typePassword(View root, String digits) {
        for (char c : digits.toCharArray()) {
            findText(root, String.valueOf(c)).performClick();
        }
        settle();
    }

    /** The first view under root whose text is the given text, or null. */
    static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
