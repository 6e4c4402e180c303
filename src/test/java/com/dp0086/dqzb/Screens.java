package com.dp0086.dqzb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dp0086.dqzb.main.home.Main_Fa;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.login.LoginActivity;
import com.dp0086.dqzb.my.setting.district.model.ProvinceModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.hawk.Hawk;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers shared by the screen tests: login state, clicks that settle, started screens, views by text, dialogs, the pay-password pad. */
public class Screens {

    /** A test data file under src/test/resources. */
    public static String read(String name) {
        try {
            return new String(Files.readAllBytes(Paths.get("src/test/resources/" + name)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Logs in as the app's own login does: LoginActivity.saveInfo over the reply in src/test/resources/area/user/do_login.json. */
    public static void logIn(String area) throws Exception {
        SharedPreferences.Editor editor = MyContext.getInstance().getSharedPreferences().edit();
        LoginActivity.saveInfo(editor, new JSONObject(read(area + "/user/do_login.json")).getJSONObject("content"));
        editor.commit();
    }

    /** Keeps the region tree (JSON) as the start keeps it: entry 0 is the "不限" entry CityDialog skips. */
    public static ArrayList<ProvinceModel> seedRegions(String json) {
        ArrayList<ProvinceModel> provinces = new Gson().fromJson(json, new TypeToken<ArrayList<ProvinceModel>>() { }.getType());
        Hawk.put("provincelist", provinces);
        return provinces;
    }

    /** Builds the screen from the intent (null: none) and lets its requests settle. */
    public static <T extends Activity> T build(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Backend.settle();
        return activity;
    }

    /** Builds the screen, waits until it has asked for each awaited path, then settles. */
    public static <T extends Activity> T build(StandInServer server, Class<T> type, Intent intent, String... awaited) {
        Object[] activity = new Object[1];
        await(server, () -> activity[0] = Robolectric.buildActivity(type, intent).setup().get(), awaited);
        return type.cast(activity[0]);
    }

    /** The start screen as the program starts it, settled. */
    public static Main_Fa start() {
        return build(Main_Fa.class, null);
    }

    /** The start screen with one of its tabs clicked. */
    public static Main_Fa startOn(int tab) {
        Main_Fa main = start();
        click(main, tab);
        return main;
    }

    /** Clicks the view and lets requests and the main looper settle. */
    public static void click(View view) {
        view.performClick();
        Backend.settle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Clicks, waits until the stand-in has had each awaited request (a request thread may not have started yet), then settles. */
    public static void click(StandInServer server, View view, String... awaited) {
        await(server, view::performClick, awaited);
    }

    /** Runs the action, waits until each path has been asked for once more, then lets the replies land. */
    public static void await(StandInServer server, Runnable action, String... paths) {
        int[] before = new int[paths.length];
        for (int i = 0; i < paths.length; i++) {
            before[i] = count(server, paths[i]);
        }
        action.run();
        Backend.waitFor(() -> {
            for (int i = 0; i < paths.length; i++) {
                if (count(server, paths[i]) <= before[i]) {
                    return false;
                }
            }
            return true;
        });
        Backend.settle();
    }

    /** How often the stand-in has been asked for path. */
    public static int count(StandInServer server, String path) {
        return (int) server.requests().stream().filter(r -> r.path.equals(path)).count();
    }

    /** Clicks the view and gives the screen the activity started, or null. */
    public static Intent open(Activity from, View view) {
        click(view);
        return shadowOf(from).getNextStartedActivity();
    }

    public static Intent open(Activity from, int id) {
        return open(from, from.findViewById(id));
    }

    /** Clicks the view and gives the screen the activity started, checked to be the given one. */
    public static Intent open(Activity from, View view, Class<?> to) {
        click(view);
        return started(from, to);
    }

    public static Intent open(Activity from, int id, Class<?> to) {
        return open(from, from.findViewById(id), to);
    }

    /** The intent the activity started last, checked to name the given screen. */
    public static Intent started(Activity from, Class<?> to) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(to.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Builds the screen the activity started last, from that intent. */
    public static <T extends Activity> T next(Activity from, Class<T> to) {
        return build(to, started(from, to));
    }

    /** Hands a finished screen's result back to its caller, for the request the caller made, and settles. */
    public static void returnResult(Activity caller, Intent request, Activity finished) {
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        Backend.settle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The first view under root whose text is the given text, or null. */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the item at position of a list or grid, with the view its adapter draws for it. */
    public static void clickItem(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The first fragment of the type the activity holds, or null. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** The dialog shown last, checked to be showing. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog showing", dialog != null && dialog.isShowing());
        return dialog;
    }

    /** The text of a view of the dialog shown last. */
    public static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /** Clicks the view of the showing dialog that has it (the last such) and settles. */
    public static void clickInDialog(int id) {
        Dialog shown = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                shown = dialog;
            }
        }
        click(shown.findViewById(id));
    }

    /** The content of the popup window shown last. */
    public static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", window);
        return window.getContentView();
    }

    /** The text of a view of the app's own toast view shown last (CommentActivity.showToast). */
    public static String toastText(int id) {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(id)).getText().toString();
    }

    /** Taps the digits on a PasswordView keypad under pad, then settles. */
    public static void typePassword(View pad, String digits) {
        for (char c : digits.toCharArray()) {
            find(pad, String.valueOf(c)).performClick();
        }
        Backend.settle();
    }

    /** Takes the album entry of the picture popup shown last and hands pictures of these names (made in the cache folder) back to the screen. */
    public static void pickFromAlbum(Activity screen, String... names) throws IOException {
        popup().findViewById(R.id.select_image_album).performClick();
        ArrayList<String> paths = new ArrayList<>();
        for (String name : names) {
            File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            paths.add(picture.getPath());
        }
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", paths));
    }
}
