package com.dp0086.dqzb;

import android.os.Looper;

import com.dp0086.dqzb.main.home.Client;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: starts the backend stand-in for a test and lets request threads and the main looper settle. */
public class Backend {

    /** Requests handed to Client and not yet finished (their reply already posted). */
    private static final AtomicInteger pending = new AtomicInteger();

    /** Client's pool, counting what it is given and what it has finished. */
    private static class CountingPool extends ThreadPoolExecutor {
        CountingPool() {
            super(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<>());
        }

        @Override
        public void execute(Runnable command) {
            pending.incrementAndGet();
            super.execute(command);
        }

        @Override
        protected void afterExecute(Runnable r, Throwable t) {
            pending.decrementAndGet();
        }
    }

    /**
     * Ends the code-resend countdowns (the screens' TimeThread, a message a second for 60 s) that
     * earlier tests left running. Robolectric calls this before it sets up a test, while the last
     * test's screens are still in place; a tick that came later would relayout a screen of that
     * test while the next one has no application yet. An interrupted sleep skips its tick.
     */
    public static class EndCountdowns implements TestEnvironmentLifecyclePlugin {
        @Override
        public void onSetupApplicationState() {
            for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
                if (Arrays.stream(thread.getValue()).anyMatch(frame -> frame.getClassName().endsWith("$TimeThread"))) {
                    end(thread.getKey());
                }
            }
        }

        /** Interrupts each sleep until the countdown has run out of ticks. */
        private static void end(Thread countdown) {
            while (countdown.isAlive()) {
                countdown.interrupt();
                try {
                    countdown.join(10);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /** Starts the stand-in on a free port over the data folder (under src/test/resources, else a path) and points dqzb.server at it. */
    public static StandInServer start(String data) throws Exception {
        File dir = new File("src/test/resources/" + data);
        StandInServer server = new StandInServer(dir.isDirectory() ? dir : new File(data));
        int port = server.start(0);
        System.setProperty("dqzb.server", "http://127.0.0.1:" + port + "/");
        Field field = Client.class.getDeclaredField("service");
        field.setAccessible(true);
        if (!(field.get(Client.getInstance()) instanceof CountingPool)) {
            field.set(Client.getInstance(), new CountingPool());
        }
        // ButterKnife's click listeners ignore clicks until the main looper runs the post that
        // enables them again; a test that ended before that leaves them off for the next one.
        Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        return server;
    }

    /** Runs the main looper until no request is pending and nothing is left to run (at most 10 s). */
    public static void settle() {
        waitFor(() -> pending.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Runs the main looper until the condition holds (at most 10 s), then runs what is due. */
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
}
