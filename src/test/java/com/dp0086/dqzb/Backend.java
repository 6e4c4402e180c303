package com.dp0086.dqzb;

import android.os.Looper;

import com.dp0086.dqzb.main.home.Client;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: starts the backend stand-in for a test and lets request threads and the main looper settle. */
public class Backend {

    /** Starts the stand-in on a free port over the data folder (under src/test/resources, else a path) and points dqzb.server at it. */
    public static StandInServer start(String data) throws Exception {
        File dir = new File("src/test/resources/" + data);
        StandInServer server = new StandInServer(dir.isDirectory() ? dir : new File(data));
        int port = server.start(0);
        System.setProperty("dqzb.server", "http://127.0.0.1:" + port + "/");
        return server;
    }

    /** Runs the main looper until, twice in a row, no request thread is busy and nothing is left to run (at most 10 s). */
    public static void settle() {
        boolean[] quietBefore = {false};
        waitFor(() -> {
            boolean quiet = idlePool() && shadowOf(Looper.getMainLooper()).isIdle();
            boolean settled = quiet && quietBefore[0];
            quietBefore[0] = quiet;
            return settled;
        });
    }

    /** Runs the main looper until the condition holds (at most 10 s), then settles. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("timed out waiting");
    }

    private static boolean idlePool() {
        try {
            Field field = Client.class.getDeclaredField("service");
            field.setAccessible(true);
            ThreadPoolExecutor pool = (ThreadPoolExecutor) field.get(Client.getInstance());
            return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
