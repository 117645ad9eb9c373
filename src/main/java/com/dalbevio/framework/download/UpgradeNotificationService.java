/*
 * A foreground service that shows the progress and outcome of an upgrade download in one
 * notification. Each start intent carries a type (0 pending, 1 downloading, 2 success, 3 failure),
 * a progress value and a DownloadInfo. onStartCommand updates the shared builder under a lock and
 * reposts the notification. The id 1768 serves for the foreground notification, every notify call
 * and the PendingIntents, so each update replaces the one notification instead of adding another.
 * On success a tap opens the installer and an install task is posted; on failure a tap opens the
 * download URL.
 */
package com.dalbevio.framework.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.dalbevio.framework.download.model.DownloadInfo;
import com.dalbevio.smarthealth.R;

import lib.common.base.download.InstallTask;

public class UpgradeNotificationService extends Service {

    public NotificationManager notificationManager;
    /**
     * Set to 1 by a pending update and to 2 once the download has succeeded or failed. The value 2
     * makes later progress updates be ignored.
     */
    public volatile int notificationState;

    /**
     * The class's simple name becomes the user-visible channel name on API 26 and up.
     */
    public final String channelName;
    public Notification.Builder notificationBuilder;

    public UpgradeNotificationService() {
        channelName = UpgradeNotificationService.class.getSimpleName();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From API 26 a notification must belong to a channel. A high-importance channel with id
        // "1768" is therefore created before the builder; older versions use the builder without a
        // channel.
        if (Build.VERSION.SDK_INT >= 26) {
            int notificationChannel1 = 1768;
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(notificationChannel1), channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationBuilder = new Notification.Builder(UpgradeNotificationService.this, String.valueOf(notificationChannel1));
        } else {
            notificationBuilder = new Notification.Builder(UpgradeNotificationService.this);
        }

        // Enters the foreground at once with an empty notification, which later notify calls with
        // the same id replace.
        startForeground(1768, notificationBuilder.build());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // Intents without extras, or without a DownloadInfo under "key_extra_request", leave the
        // notification unchanged. A missing type or progress defaults to -1, and type -1 falls
        // through to the final else.
        if (intent == null || intent.getExtras() == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        int notificationStateType = intent.getExtras().getInt("key_extra_notification_type", -1);
        int progress = intent.getExtras().getInt("key_extra_notification_progress", -1);
        final DownloadInfo downloadInfo = (DownloadInfo) intent.getSerializableExtra("key_extra_request");
        if (downloadInfo == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        synchronized (this) {
            // The manager and builder are set in onCreate; this check stops any update that would
            // find them unset.
            if (notificationManager == null || notificationBuilder == null) {
                return super.onStartCommand(intent, flags, startId);
            }
            if (notificationStateType == 0) {
                // pending状态
                notificationState = 1;
                notificationBuilder.setContentText(getResources().getString(R.string.text_download_pending))
                        .setOngoing(false)
                        .setAutoCancel(true)
                        .setOnlyAlertOnce(false); // 通知更新

            } else if (notificationStateType == 1) {
                // Once the state is 2, late progress updates are dropped, so they cannot turn a
                // finished or failed notification back into a progress bar. Progress is out of
                // 100, so 45 shows a bar 45% full.
                if (notificationState == 2)return super.onStartCommand(intent, flags, startId);
                // 下载中状态
                notificationBuilder.setContentText(getResources().getString(R.string.text_downloading))
                        .setOngoing(true)
                        .setAutoCancel(false)
                        .setOnlyAlertOnce(true) // 通知不更新
                        .setProgress(100, progress, false);
            } else if (notificationStateType == 2) {
                // 下载成功状态
                notificationState = 2;
                notificationBuilder.setContentText(getResources().getString(R.string.text_download_success))
                        .setOngoing(false)
                        .setAutoCancel(true)
                        .setOnlyAlertOnce(false) // 通知更新
                        .setProgress(100, 100, false);
                // The file name is the last segment of the URL; for example, "a/b/app.apk" yields
                // "app.apk". createInstallIntent looks up this name in the download directory.
                String[] split = downloadInfo.getUrl().split("/");
                final String fileName = split[split.length - 1];
                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(),
                        1768, ApkInstaller.createInstallIntent(getApplicationContext(), fileName), 0);
                notificationBuilder.setContentIntent(pendingIntent);

                // Besides the tap action, an InstallTask with the same file name runs on the main
                // thread 1500 ms later.
                new Handler(Looper.getMainLooper()).postDelayed(new InstallTask(this, fileName), 1500);

            } else if (notificationStateType == 3) {
                // 下载失败状态
                notificationState = 2;
                notificationBuilder.setContentText(getResources().getString(R.string.text_download_fail))
                        .setOngoing(false)
                        .setAutoCancel(true)  // 通知可以被角标清除的
                        .setOnlyAlertOnce(false) // 通知更新
                        .setProgress(100, 100, true);
                Uri uri = Uri.parse(downloadInfo.getUrl());
                Intent clickIntent = new Intent(Intent.ACTION_VIEW, uri);
                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 1768, clickIntent, 0);
                notificationBuilder.setContentIntent(pendingIntent);
            } else {
                return super.onStartCommand(intent, flags, startId);
            }

            // The title and ticker join the app name and version name with no separator, so
            // "Health" and "2.1" give "Health2.1".
            notificationBuilder.setContentTitle(downloadInfo.getAppName() + downloadInfo.getVersionName());
            notificationBuilder.setTicker(downloadInfo.getAppName() + downloadInfo.getVersionName());
            notificationBuilder.setSmallIcon(downloadInfo.getAppIcon());
            notificationManager.notify(1768, notificationBuilder.build());
        }

        // Every path, including the ignored ones, returns the default result of
        // Service.onStartCommand.
        return super.onStartCommand(intent, flags, startId);
    }

}
