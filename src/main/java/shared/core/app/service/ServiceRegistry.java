package shared.core.app.service;

import android.app.Service;

/**
 * The app's foreground service that is running, if any.
 */
public class ServiceRegistry {
    public static Service current;
}
