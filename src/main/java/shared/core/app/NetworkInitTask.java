package shared.core.app;

import android.app.Application;

import app.core.framework.AppSettingsNavigator;
import shared.core.app.config.AppConfig;

/**
 * Sets up the request path on the backend host of res/raw/hosts.
 */
public class NetworkInitTask implements Runnable {
    public final Application application;

    public NetworkInitTask(Application application) {
        this.application = application;
    }

    @Override
    public void run() {
        // Posted after the hosts are read: the media base URLs and the API client come from them.
        AppConfig config = AppConfig.getInstance();
        config.onHostsLoaded();
        AppSettingsNavigator.initNetwork(application, config.getBaseUrl());
    }
}
