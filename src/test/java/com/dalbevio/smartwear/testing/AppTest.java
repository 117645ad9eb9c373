package com.dalbevio.smartwear.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/**
 * What the tests share: the stand-in server, started once in this JVM on the port that
 * res/raw/hosts names, and a wait that runs the main looper until a network answer arrived.
 */
public final class AppTest {
    private static StubServer server;
    /** Stops this sandbox's server; kept in the JVM's properties, which every sandbox shares. */
    private static Runnable stopper;
    private static final String STOPPER_KEY = "stub.server.stopper";

    private AppTest() {
    }

    public static synchronized StubServer server() {
        // Tests of another Robolectric sandbox (another graphics mode, say) load their own copy
        // of these classes and of the server: the copy that holds the port stops first.
        Object current = System.getProperties().get(STOPPER_KEY);
        if (server != null && current != stopper) {
            server = null;
        }
        if (server == null) {
            if (current instanceof Runnable) {
                ((Runnable) current).run();
            }
            try {
                server = new StubServer(new File("stubs/server/data")).start(StubServer.portSetting());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            StubServer started = server;
            stopper = started::stop;
            System.getProperties().put(STOPPER_KEY, stopper);
        }
        return server;
    }

    /**
     * Runs work on a worker thread, as the app runs its watch exchanges, while the main looper
     * runs (its clock too, for the radio's delays); returns its result.
     */
    public static <T> T onWorker(java.util.concurrent.Callable<T> work) {
        java.util.concurrent.FutureTask<T> task = new java.util.concurrent.FutureTask<>(work);
        new Thread(task).start();
        WatchRadio.waitFor(task::isDone, 60000);
        try {
            return task.get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds; fails after timeoutMs. */
    public static void idleUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within " + timeoutMs + " ms");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
