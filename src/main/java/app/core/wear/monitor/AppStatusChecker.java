/*
 * Decides for one monitored app whether the phone can forward its notifications. The system
 * notification-access switch and an install check are combined in isAccessible, and the other
 * three status methods return exactly that answer.
 */
package app.core.wear.monitor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.dalbevio.framework.util.NotifyAccess;
import com.dalbevio.smartwear.monitor.model.MonitorApp;

import java.util.List;

/**
 * Whether the phone can forward an app's notifications: the app has notification access and, for
 * a third-party app, one of its packages is installed.
 */
public class AppStatusChecker {
    public static boolean isAccessible(Context context, MonitorApp app) {
        return NotifyAccess.isNotificationAccessEnabled(context) && isInstalled(context, app);
    }

    public static boolean isMonitorAvailable(Context context, MonitorApp app) {
        return isAccessible(context, app);
    }

    public static boolean isAppReady(Context context, MonitorApp app) {
        return isAccessible(context, app);
    }

    public static boolean isAvailable(Context context, MonitorApp app) {
        return isAccessible(context, app);
    }

    public static boolean isInstalled(Context context, MonitorApp app) {
        // Any value other than 1 counts as built in and passes without a package lookup.
        if (app.getIsThirdApp() != 1) {
            return true;
        }
        PackageManager pm = context.getPackageManager();
        // Each listed package is tried in order, and the first one the package manager knows ends
        // the search with true. An empty list gives false.
        for (String packageName : app.getAppPackageName()) {
            try {
                pm.getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return false;
    }

    /** The phone's mail apps. */
    public static List<ResolveInfo> queryNotifyApps(Context context) {
        // A SENDTO intent on a bare mailto: URI matches the activities that compose mail. An empty
        // list means none was found.
        return context.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), 0);
    }
}
