package com.dalbevio.smartwear.monitor.ble;

import android.app.Notification;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.dalbevio.smartwear.monitor.model.MonitorApp;

import app.core.wear.monitor.MonitorManager;

/**
 * The notification access that the monitor pages ask for: a notification of a monitored app that
 * is switched on, and matches one of its keywords when it has any, goes to the watch as the
 * package, title and content frames of a BleMsgTask.
 */
public class NotifyListenerService extends NotificationListenerService {
    private static int nextId;

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        MonitorApp app = MonitorManager.getInstance().findByPackage(sbn.getPackageName());
        if (app == null || !app.isEnabled()) {
            return;
        }
        Bundle extras = sbn.getNotification().extras;
        String title = String.valueOf(extras.getCharSequence(Notification.EXTRA_TITLE, ""));
        String text = String.valueOf(extras.getCharSequence(Notification.EXTRA_TEXT, ""));
        if (!matches(app, title + "\n" + text)) {
            return;
        }
        BleMsgTask task = new BleMsgTask(nextId++ & 0xff, new BleMsg(sbn.getPackageName(), title, text));
        task.execute();
        task.next(0);
        task.next(1);
    }

    /** Without keywords every notification matches; with keywords one of them must appear. */
    public static boolean matches(MonitorApp app, String text) {
        if (app.getFilters().isEmpty()) {
            return true;
        }
        for (String keyword : app.getFilters()) {
            if (text.contains(keyword)) {
                return true;
            }
        }
        return false;
    }
}
