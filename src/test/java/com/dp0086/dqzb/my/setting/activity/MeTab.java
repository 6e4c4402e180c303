package com.dp0086.dqzb.my.setting.activity;

import android.content.Intent;
import android.widget.TextView;

import com.dp0086.dqzb.R;
import com.dp0086.dqzb.Screens;
import com.dp0086.dqzb.main.home.Main_Fa;
import com.dp0086.dqzb.my.activity.My_F;
import com.orhanobut.hawk.Hawk;

import org.robolectric.shadows.ShadowToast;

/** Test helper for the settings area: a logged-in start, the me tab's entries, the app's own toasts. */
public class MeTab {

    /** Logs in as the app's own login does (LoginActivity.saveInfo over the reply in settings/user/do_login.json), past the start's prompts. */
    public static void login() throws Exception {
        Hawk.put("isLauncherAgree", true);
        Hawk.put("dqzb_user_first", false);
        Screens.logIn("settings");
    }

    /**
     * FileProvider keeps the folders it resolved in a static map; each test has new app folders,
     * so a screen that asks it for a Uri (EditInfoActivity) needs the map emptied first.
     */
    public static void forgetFileProviderRoots() throws Exception {
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** Clicks an entry of the me tab and answers the intent it started. */
    public static Intent entry(Main_Fa main, int id) {
        return Screens.open(main, Screens.fragment(main, My_F.class).getView().findViewById(id));
    }

    /** The text of the latest toast, also of the app's own toast view (CommentActivity.showToast). */
    public static String toast() {
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null) {
            TextView custom = ShadowToast.getLatestToast().getView().findViewById(R.id.common_tv);
            if (custom != null) {
                return custom.getText().toString();
            }
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
