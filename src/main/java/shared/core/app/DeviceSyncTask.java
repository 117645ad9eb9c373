package shared.core.app;

import android.app.Application;

/**
 * The start-up's device sync. The watch tab loads the watches bound to the account itself when it
 * shows them, and nothing reads them earlier, so this asks the backend for nothing.
 */
public class DeviceSyncTask implements Runnable {
    public final AppManager appManager;
    public final Application application;

    public DeviceSyncTask(AppManager appManager, Application application) {
        this.appManager = appManager;
        this.application = application;
    }

    @Override
    public void run() {
    }
}
