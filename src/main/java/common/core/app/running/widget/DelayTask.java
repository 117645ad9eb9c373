package common.core.app.running.widget;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * A task that runs on the main thread after a delay once started; future can cancel it.
 */
public class DelayTask {
    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor();
    public final Runnable task;
    public final long delayMs;
    public Future<?> future;

    public DelayTask(Runnable task, long delayMs) {
        this.task = task;
        this.delayMs = delayMs;
    }

    public void start() {
        Handler main = new Handler(Looper.getMainLooper());
        future = SCHEDULER.schedule(() -> main.post(task), delayMs, TimeUnit.MILLISECONDS);
    }
}
