/*
 * Registers the AppManager for the application's activity lifecycle callbacks. Unregistering first
 * means a second run still leaves one registration, so no start or stop is counted twice.
 */
package shared.core.app;

import android.app.Application;

/**
 * Starts following whether the app is in the foreground.
 */
public class AppStateTask implements Runnable {
    public final AppManager appManager;
    public final Application application;

    public AppStateTask(AppManager appManager, Application application) {
        this.appManager = appManager;
        this.application = application;
    }

    @Override
    public void run() {
        application.unregisterActivityLifecycleCallbacks(appManager);
        application.registerActivityLifecycleCallbacks(appManager);
    }
}
