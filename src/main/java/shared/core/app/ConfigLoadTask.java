package shared.core.app;

import android.app.Application;

import app.core.feature.session.UserSessionManager;

/**
 * Restores the signed-in user and the backend's cookies, before the network is set up with them.
 */
public class ConfigLoadTask implements Runnable {
    public final Application application;

    public ConfigLoadTask(Application application) {
        this.application = application;
    }

    @Override
    public void run() {
        UserSessionManager.getInstance().load(application);
    }
}
