package com.dp0086.dqzb.my.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dp0086.dqzb.Backend;
import com.dp0086.dqzb.R;
import com.dp0086.dqzb.main.home.Main_Fa;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.login.LoginActivity;
import com.dp0086.dqzb.my.activity.My_F;
import com.dp0086.dqzb.my.setting.district.model.ProvinceModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.hawk.Hawk;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Test helper for the settings area: a logged-in start on the me tab, its entries, and the screens they open. */
public class MeTab {

    /** Logs in as the app's own login does (LoginActivity.saveInfo over the reply in settings/user/do_login.json), past the start's prompts. */
    public static void login() throws Exception {
        Hawk.put("isLauncherAgree", true);
        Hawk.put("dqzb_user_first", false);
        JSONObject reply = new JSONObject(read("user/do_login.json"));
        android.content.SharedPreferences.Editor editor = MyContext.getInstance().getSharedPreferences().edit();
        LoginActivity.saveInfo(editor, reply.getJSONObject("content"));
        editor.commit();
    }

    /** The region tree as the start keeps it (entry 0 is the "不限" entry CityDialog skips). */
    public static void seedRegions() throws Exception {
        ArrayList<ProvinceModel> provinces = new Gson().fromJson(read("provincelist.json"), new TypeToken<ArrayList<ProvinceModel>>() {
        }.getType());
        Hawk.put("provincelist", provinces);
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

    static String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File("src/test/resources/settings/" + name).toPath()), StandardCharsets.UTF_8);
    }

    /** The start screen with the me tab shown. */
    public static Main_Fa start() {
        Main_Fa main = Robolectric.buildActivity(Main_Fa.class).setup().get();
        Backend.settle();
        main.findViewById(R.id.main_tab_my).performClick();
        Backend.settle();
        return main;
    }

    public static My_F myF(Main_Fa main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof My_F) {
                return (My_F) fragment;
            }
        }
        throw new AssertionError("no My_F");
    }

    /** Clicks an entry of the me tab and answers the intent it started. */
    public static Intent entry(Main_Fa main, int id) {
        myF(main).getView().findViewById(id).performClick();
        Backend.settle();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Clicks the view and answers the screen it started, checking its class. */
    public static Intent open(Activity activity, int id, Class<?> type) {
        activity.findViewById(id).performClick();
        Backend.settle();
        return next(activity, type);
    }

    public static Intent next(Activity activity, Class<?> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    public static <T extends Activity> T build(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Backend.settle();
        return activity;
    }

    /** Clicks the view, waits for the request to path, and lets its reply land. */
    public static void send(View view, java.util.function.Supplier<Object> last) {
        Object before = last.get();
        view.performClick();
        Backend.waitFor(() -> last.get() != before);
        Backend.settle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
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
