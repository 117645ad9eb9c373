/*
 * Cancels the run notification by its fixed id.
 */
package shared.kit.wear.running.notification;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Removes the ongoing run notification (id 11111112).
 */
public class RunNotifier {
    /**
     * The code that posts the run notification must use this same id, or cancel removes nothing.
     */
    public static final int NOTIFICATION_ID = 11111112;

    public static void cancel(Context context, boolean watchConnected) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService can return null, and then nothing is cancelled.
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }
}
