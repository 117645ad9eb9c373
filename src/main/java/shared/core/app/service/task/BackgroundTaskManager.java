package shared.core.app.service.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The thread the app's background work runs on; stopped when the app shuts down.
 */
public class BackgroundTaskManager {
    private static final BackgroundTaskManager INSTANCE = new BackgroundTaskManager();

    public ExecutorService executor = Executors.newSingleThreadExecutor();

    public static BackgroundTaskManager getInstance() {
        return INSTANCE;
    }

    public synchronized void stop() {
        executor.shutdownNow();
        executor = Executors.newSingleThreadExecutor();
    }
}
