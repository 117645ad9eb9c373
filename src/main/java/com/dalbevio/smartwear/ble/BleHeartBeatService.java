/*
 * Started service that, for each action intent, posts an ongoing notification (promoted to
 * foreground on API 26+) and then carries out the action: writing one of two fixed BLE commands,
 * or starting or cancelling a Timer that runs HeartbeatTask every minute. On each start it may
 * also add a 1x1 transparent, untouchable overlay window if overlay permission is granted, and it
 * plays a bundled silent audio file on loop. An intent without an action, or the null intent of a
 * system restart, cancels the timer, removes the overlay, stops the audio and stops the service.
 * onDestroy does the same cleanup and removes the notification. heartbeatTimer and overlayView
 * carry the state between start commands and cleanup.
 */
package com.dalbevio.smartwear.ble;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.fuyunhealth.guard.R;

import app.core.framework.log.Logger;
import app.kit.base.media.AudioPlayerManager;
import app.core.wear.ble.BleCallbacks;
import app.kit.core.ble.HeartbeatTask;

import java.util.Timer;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 保持蓝牙心跳的前台服务
 *
 */
public class BleHeartBeatService extends Service {

    public static final int NONE = 0;
    /**
     * Non-null only while heartbeats are scheduled; cancelHeartbeatTimer resets it so the next
     * start action creates a fresh Timer.
     */
    public Timer heartbeatTimer;
    /**
     * Non-null once the overlay has been created; this keeps later start commands from adding a
     * second window.
     */
    public View overlayView;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log("BleUtil", "BleHeartBeatService onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        // On API 26+, the notification was attached through startForeground, so
        // stopForeground(true) removes it; older versions posted it with notify under the same id
        // 10000 and must cancel it directly.
        if (Build.VERSION.SDK_INT >= 26) {
            stopForeground(true);
        } else {
            notificationManager.cancel(10000);
        }
        cancelHeartbeatTimer();
        removeOverlayView();

        AudioPlayerManager.getInstance().stop("file:///android_asset/silent.mp3");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The platform passes a null intent when it recreates a START_STICKY service with no
        // pending start, so a sticky restart lands here and shuts everything down instead of
        // resuming.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            cancelHeartbeatTimer();
            stopSelf();
            removeOverlayView();

            AudioPlayerManager.getInstance().stop("file:///android_asset/silent.mp3");
            // Not sticky, so this teardown does not trigger another restart.
            return START_NOT_STICKY;
        }
        Logger.log("BleUtil", "BleHeartBeatService onStartCommand----" + intent.getAction());
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "fuyunhealth";
            NotificationChannel channel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH);
            // Clearing the channel sound keeps the high-importance channel from playing a sound
            // each time the notification is posted.
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
            builder = new Notification.Builder(this, channelId);
        } else {
            builder = new Notification.Builder(this);
            builder.setSound(null, null);
        }
        builder.setSmallIcon(R.mipmap.notification_icon)
                .setContentTitle(getResources().getString(R.string.heartbeat_notification_title))
                .setOngoing(true)
                .setAutoCancel(false)
                .setOnlyAlertOnce(false)
        ;
        // This runs before the action switch for every non-empty action, so a service started via
        // startForegroundService calls startForeground even for actions it does not recognise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(10000, builder.build());
        } else {
            notificationManager.notify(10000, builder.build());
        }

        // The default case placed first does not change matching; unknown actions just fall
        // through to the overlay and audio steps.
        switch (intent.getAction()) {
            default:
                break;
            case "com.fuyunhealth.guard.ble.heartbeat.write":
                // Sends a fixed hex command string through BleCallbacks with an empty first
                // argument.
                BleCallbacks.writeCommand("", "FFBE00070000");
                break;
            case "com.fuyunhealth.guard.ble.heartbeat.start":
                // Cancelling first ensures that repeated start actions never leave two timers
                // running.
                cancelHeartbeatTimer();
                heartbeatTimer = new Timer();
                // First run after 1000 ms, then every 60 * 1000 = 60000 ms, i.e. once a minute.
                heartbeatTimer.schedule(new HeartbeatTask(this), 1000, 60 * 1000);
                break;
            case "com.fuyunhealth.guard.ble.heartbeat.stop":
                cancelHeartbeatTimer();
                break;
            case "com.fuyunhealth.guard.ble.incoming.call":
                // A different fixed hex command, sent the same way as the write action.
                BleCallbacks.writeCommand("", "FFBE00050000");
                break;
        }

        // 添加一个1x1透明悬浮窗
        if (overlayView == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)) {
            try {
                WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

                WindowManager.LayoutParams params = new WindowManager.LayoutParams();

                // API 26+ accepts only TYPE_APPLICATION_OVERLAY for app overlay windows; earlier
                // versions use TYPE_SYSTEM_ALERT.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                }
                params.format = PixelFormat.RGBA_8888;
                // These flags keep the window from taking focus or touches, so input passes
                // through to whatever is underneath.
                params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                params.gravity = Gravity.START | Gravity.TOP;
                params.x = 0;
                params.y = 0;
                params.width = 1;
                params.height = 1;
                overlayView = new View(this);
                overlayView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                windowManager.addView(overlayView, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 循环播放静音音频
        IjkMediaPlayer mediaPlayer = AudioPlayerManager.getInstance().play(this, "file:///android_asset/silent.mp3", null);
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(true);
        }
        // Sticky, so the system may recreate the service after killing it, and that recreation
        // arrives as the null-intent teardown above.
        return START_STICKY;
    }

    /**
     * On API 26+, startForegroundService obliges the service to call startForeground soon after
     * starting, which onStartCommand does for any intent with an action.
     */
    public static void launchWithAction(Context context, String action) {
        Intent intent = new Intent(context, BleHeartBeatService.class);
        intent.setAction(action);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * overlayView is cleared only after removal succeeds; if removal throws, the reference is
     * kept.
     */
    public final void removeOverlayView() {
        if (overlayView != null) {
            try {
                WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                windowManager.removeViewImmediate(overlayView);
                overlayView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Timer.cancel drops any scheduled HeartbeatTask runs; nulling the field makes a second call
     * do nothing.
     */
    public final void cancelHeartbeatTimer() {
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
    }
}
