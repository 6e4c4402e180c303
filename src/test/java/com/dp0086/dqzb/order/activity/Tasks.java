package com.dp0086.dqzb.order.activity;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dp0086.dqzb.Backend;
import com.dp0086.dqzb.R;
import com.dp0086.dqzb.Screens;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.util.xlistview.XListView;
import com.orhanobut.hawk.Hawk;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/** Small helpers shared by the tasks tests. */
class Tasks {

    private static StandInServer server;

    /** Starts the stand-in over src/test/resources/tasks and logs user 7 in. */
    static StandInServer start() throws Exception {
        server = Backend.start("tasks");
        logIn();
        return server;
    }

    static void stop() {
        server.stop();
    }

    /** The keys LoginActivity.saveInfo writes for user 7 (no VIP), and the launcher consent given. */
    static void logIn() {
        MyContext.getInstance().getSharedPreferences().edit().putString("islogin", "login").putString("uid", "7")
                .putString("balance", "0.00").putString("cash_password", "0").commit();
        Hawk.put("is_vip", "0");
        Hawk.put("isLauncherAgree", true);
    }

    /** The values of the named fields a request sent, joined by spaces. */
    static String fields(StandInServer.Request request, String... names) {
        StringBuilder values = new StringBuilder();
        for (String name : names) {
            values.append(values.length() == 0 ? "" : " ").append(request.fields.get(name));
        }
        return values.toString();
    }

    /** Whether a request to path carried field = value. */
    static boolean sent(StandInServer server, String path, String field, String value) {
        for (StandInServer.Request request : server.requests()) {
            if (request.path.equals(path) && value.equals(request.fields.get(field))) {
                return true;
            }
        }
        return false;
    }

    /** The list of the page the pager of MySendTaskActivity / MyReceiveTaskActivity shows. */
    static XListView currentList(FragmentActivity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.my_send_order);
        Fragment page = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.my_send_order + ":" + pager.getCurrentItem());
        return (XListView) page.getView().findViewById(R.id.common_listview);
    }

    /** A reply from the data folder with one text replaced, e.g. a task detail in another status. */
    static String data(String path, String from, String to) throws IOException {
        String json = Screens.read("tasks/" + path + ".json");
        if (!json.contains(from)) {
            throw new AssertionError(path + " has no " + from);
        }
        return json.replace(from, to);
    }

    /** The old work_detail reply in another status. */
    static String oldDetail(String status) throws IOException {
        return data("work/work_detail", "\"status\":\"3\"", "\"status\":\"" + status + "\"");
    }

    /** The work562/detail reply in another current_status, with extra sections (e.g. "refund":{...},) put before fee. */
    static String newDetail(String status, String sections) throws IOException {
        return data("work562/detail", "\"current_status\":\"20\"", "\"current_status\":\"" + status + "\"")
                .replace("\"fee\":{", sections + "\"fee\":{");
    }

    static final String REFUND = "\"refund\":{\"reason\":\"工期太长\",\"service_money\":\"300\",\"material_money\":\"50\"},";
    static final String SECOND_FEE = "\"order_fee_2\":{\"status\":\"1\",\"service_money\":\"80\",\"material_money\":\"15.5\",\"material_description\":\"开关\"},";

    /** The texts of the views among ids that are shown. */
    static List<String> shown(Activity activity, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            TextView view = (TextView) activity.findViewById(id);
            if (view.getVisibility() == View.VISIBLE) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    /** The first view of type under root. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The confirm dialog last shown (a DeleteDialog), after checking its question. */
    static Dialog confirm(String question) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog asking " + question);
        }
        if (!question.equals(((TextView) dialog.findViewById(R.id.text)).getText().toString())) {
            throw new AssertionError("dialog asks " + ((TextView) dialog.findViewById(R.id.text)).getText());
        }
        return dialog;
    }

    /** Answers the confirm dialog last shown and lets the request finish. */
    static void answer(Dialog dialog, boolean sure) {
        Screens.click(dialog.findViewById(sure ? R.id.release_btn_sure : R.id.release_btn_cancel));
    }
}
