package app.core.module.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Notification builders of the sleep services, on their channel from Android O on. The channel
 * alerts high (the nap ring is a heads-up) but makes no sound of its own.
 */
public class AppStatusChecker {
    public static final String CHANNEL_ID = "asmr";

    public static Notification.Builder createNotificationBuilder(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return new Notification.Builder(context);
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "助眠", NotificationManager.IMPORTANCE_HIGH);
        channel.setSound(null, null);
        manager.createNotificationChannel(channel);
        return new Notification.Builder(context, CHANNEL_ID);
    }
}
