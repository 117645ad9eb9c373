package app.core.feature.page.pending;

import android.app.Activity;

import app.core.feature.scheme.SchemeManager;

/**
 * A page that was asked for while the app couldn't show it (a link that arrived during start-up)
 * opens once home is attached.
 */
public class ActivityHelper {
    public static void attach(Activity activity) {
        SchemeManager manager = SchemeManager.getInstance();
        manager.handleScheme(activity, manager.pendingUrl);
    }
}
