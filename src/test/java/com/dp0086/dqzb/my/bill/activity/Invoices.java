package com.dp0086.dqzb.my.bill.activity;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dp0086.dqzb.main.home.Client;
import com.dp0086.dqzb.main.home.MyContext;
import com.dp0086.dqzb.main.home.MyThreadNew;
import com.orhanobut.hawk.Hawk;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import server.StandInServer;

import static com.dp0086.dqzb.Screens.read;
import static com.dp0086.dqzb.Screens.seedRegions;

/** Test helpers for the invoice screens: login state with the region tree, replies, list rows, what was sent. */
public class Invoices {

    /** A logged-in user as the login writes it, past the start's consent dialog, with the region tree the start keeps. */
    public static void login() {
        Hawk.put("isLauncherAgree", true);
        Hawk.put("dqzb_user_first", false);
        MyContext.getInstance().getSharedPreferences().edit()
                .putString("islogin", "login").putString("uid", "35").putString("mobile", "13800000000")
                .putString("balance", "0.00").putString("cash_password", "1").commit();
        seedRegions("[{\"name\":\"不限\",\"id\":\"0\",\"cityList\":[{\"name\":\"不限\",\"id\":\"0\","
                + "\"districtList\":[{\"name\":\"不限\",\"id\":\"0\",\"zipcode\":\"\"}]}]},{\"name\":\"江苏省\",\"id\":\"320000\",\"cityList\":"
                + "[{\"name\":\"南京市\",\"id\":\"320100\",\"districtList\":[{\"name\":\"玄武区\",\"id\":\"320102\",\"zipcode\":\"210018\"}]}]}]");
    }

    /** A reply kept under src/test/resources/invoice/replies/. */
    public static String reply(String name) {
        return read("invoice/replies/" + name + ".json");
    }

    /** Row position of a list (headers not counted), as the list's adapter draws it. */
    public static View row(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter.getView(position, null, list);
    }

    public static Map<String, String> sent(StandInServer server, String path) {
        StandInServer.Request request = server.last(path);
        return request == null ? null : request.fields;
    }

    /**
     * Answers one path by the query each request carries: the stand-in answers a path with one body, and some screens
     * ask one path with two queries at once for two shapes of reply. Requests to that path go one at a time, each
     * answered with the body of the first query part it contains (else the stand-in's own answer).
     */
    public static void answerByQuery(final StandInServer server, final String path, final Map<String, String> byQuery) throws Exception {
        final Field service = Client.class.getDeclaredField("service");
        service.setAccessible(true);
        final ExecutorService pool = (ExecutorService) service.get(Client.getInstance());
        final Field url = MyThreadNew.class.getDeclaredField("url");
        final Field query = MyThreadNew.class.getDeclaredField("paramsStr");
        url.setAccessible(true);
        query.setAccessible(true);
        service.set(Client.getInstance(), new AbstractExecutorService() {
            @Override
            public Future<?> submit(final Runnable task) {
                final String asked;
                try {
                    asked = path.equals(url.get(task)) ? (String) query.get(task) : null;
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
                if (asked == null) {
                    return pool.submit(task);
                }
                return pool.submit(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (byQuery) {
                            for (Map.Entry<String, String> entry : byQuery.entrySet()) {
                                if (asked.contains(entry.getKey())) {
                                    server.reply(path, entry.getValue());
                                    break;
                                }
                            }
                            task.run();
                        }
                    }
                });
            }

            @Override
            public void execute(Runnable command) {
                pool.execute(command);
            }

            @Override
            public void shutdown() {
            }

            @Override
            public List<Runnable> shutdownNow() {
                return Collections.emptyList();
            }

            @Override
            public boolean isShutdown() {
                return false;
            }

            @Override
            public boolean isTerminated() {
                return false;
            }

            @Override
            public boolean awaitTermination(long timeout, TimeUnit unit) {
                return true;
            }
        });
    }
}
