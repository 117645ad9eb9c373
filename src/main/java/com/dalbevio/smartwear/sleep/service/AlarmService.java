/*
 * Runs a timed sleep alarm as a service: a background-music phase counts down the task's duration
 * in seconds, then a ring phase plays the alarm sound, vibrates and shows a tappable notification.
 * onStartCommand reads the AlarmTask and calls startAlarm, which starts a one-second Timer that
 * reports progress to the listeners in AlarmServiceHolder and sets a system alarm clock that later
 * fires the CLOCK broadcast. ActionReceiver handles that broadcast and the notification's
 * play/pause buttons, while CallStateListener pauses audio during calls; both read and write the
 * shared phase, callState, bgmPlaying and ringPlaying fields. stopAlarm releases players,
 * receiver, listener, timer, alarm and notification, and runs from onDestroy or after a null or
 * failing start.
 */
package com.dalbevio.smartwear.sleep.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.dalbevio.smartwear.sleep.activity.AsmrAlarmEndActivity;
import com.dalbevio.smartwear.sleep.model.AlarmMusic;
import com.dalbevio.smartwear.sleep.service.task.AlarmTask;
import com.fuyunhealth.guard.R;

import app.core.framework.log.Logger;
import lib.core.base.media.MediaPlayerManager;
import shared.core.app.config.AppConfig;
import lib.core.feature.asmr.VolumeManager;
import lib.common.smartwear.sleep.alarm.AlarmProgressListener;
import lib.common.smartwear.sleep.alarm.AlarmServiceHolder;
import lib.core.feature.asmr.alarm.RingTimerTask;
import app.core.module.common.AppStatusChecker;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class AlarmService extends Service {

    /**
     * Equals the starting value of phase, the not-started state.
     */
    public static final int DEFAULT_PHASE = 0;

    /**
     * Adds nothing to Binder, so a bound client gets a connection but no methods or reference to
     * reach the service.
     */
    public class LocalBinder extends Binder {
    }

    /**
     * 闹钟服务生命周期
     * <p>
     * . onCreate-onBind-onUnbind-onDestroy
     * . onCreate-onStartCommand-onDestroy
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log("AsmrSession", "AlarmService onCreate");
        // The holder keeps only a weak reference, so it does not keep a destroyed service alive.
        AlarmServiceHolder.getInstance().serviceRef = new WeakReference<>(this);

        // 音频资源路径
        mediaPathPrefix = AppConfig.getInstance().resourcePath;

        // 通知管理
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // The notification starts with default views and no working buttons; updateBgmNotification
        // and showRingNotification later rebuild it under the same id.
        notificationBuilder = AppStatusChecker.createNotificationBuilder(this);
        notificationBuilder.setSmallIcon(R.mipmap.b)
                .setOngoing(true)
                .setAutoCancel(false)
                .setOnlyAlertOnce(false);

        // build default notification
        RemoteViews defaultRemoteViews = buildSmallView(R.layout.layout_notification_asmr_small);
        // Before Android N only one custom view is set; later versions also get the larger
        // expanded layout.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            this.notificationBuilder.setContent(defaultRemoteViews);
        } else {
            this.notificationBuilder.setCustomContentView(defaultRemoteViews);

            RemoteViews bigRemoteViews = buildSmallView(R.layout.layout_notification_asmr);
            notificationBuilder.setCustomBigContentView(bigRemoteViews);
        }

        // From Android O the service runs in the foreground with this notification; earlier
        // versions just post it under the same id, which stopAlarm later cancels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(NotificationPriority.ALARM, this.notificationBuilder.build());
        } else {
            notificationManager.notify(NotificationPriority.ALARM, this.notificationBuilder.build());
        }

        // 广播
        this.actionReceiver = new ActionReceiver();
        // The three actions are the bgm toggle, the ring toggle and the alarm clock's CLOCK
        // broadcast, all handled by ActionReceiver until stopAlarm unregisters it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AlarmService.BGM_START_OR_PAUSE);
        intentFilter.addAction(AlarmService.RING_START_OR_PAUSE);
        intentFilter.addAction(AlarmService.CLOCK);
        this.registerReceiver(this.actionReceiver, intentFilter, null, null);

        // 电话
        telephonyManager = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
        // Call state sets callState and pauses audio during calls; see CallStateListener.
        callStateListener = new CallStateListener();
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        // 闹钟管理
        alarmManager = (AlarmManager) getSystemService(Service.ALARM_SERVICE);

        // 循环播放静音音频
        IjkMediaPlayer silentPlayer = MediaPlayerManager.getInstance().play(this, "file:///android_asset/silent.mp3", null);
        // The silent track loops for the life of the service and is released by stopAlarm under
        // the same asset path key.
        if (silentPlayer != null) {
            silentPlayer.setLooping(true);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log("AsmrSession", "AlarmService onStartCommand");
        // Without an intent there is no AlarmTask to read, so the alarm is torn down and the
        // service stops.
        if (intent == null) {
            stopAlarm();
            stopSelf();
            return START_NOT_STICKY;
        }

        try {
            // A missing extra leaves alarmTask null and startAlarm then fails reading its
            // duration, and a wrong type fails the cast; both land in the catch below, which stops
            // the service.
            alarmTask = (AlarmTask) intent.getSerializableExtra("alarmTask");
            startAlarm();

            // bgmPlaying is true here only if startAlarm found background music, so the stored bgm
            // volume is applied just in that case.
            if (bgmPlaying) {
                VolumeManager.getInstance().setVolume(VolumeManager.getInstance().config.getBgmVolume());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("AsmrSession", "AlarmService exception");
            stopAlarm();
            stopSelf();
        }

        return START_NOT_STICKY;
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log("AsmrSession", "AlarmService onDestroy");
        // stopAlarm may already have run from onStartCommand; it nulls the receiver and call
        // listener so a second call does not unregister them again.
        stopAlarm();
    }

    // BackgroundMusic start or pause button
    private static final String BGM_START_OR_PAUSE = "com.dalbevio.smartwear.sleep.service.AlarmService.bgmPlayOrPause";

    // RingMusic start or pause button
    private static final String RING_START_OR_PAUSE = "com.dalbevio.smartwear.sleep.service.AlarmService.ringPlayOrPause";

    private static final String CLOCK = "com.dalbevio.smartwear.sleep.service.AlarmService.clock";

    /**
     * 阶段：0 未开始，1 背景音乐播放中，2 铃声响起
     */
    public int phase = 0;

    public NotificationManager notificationManager;

    public Notification.Builder notificationBuilder;

    public ActionReceiver actionReceiver;

    public TelephonyManager telephonyManager;

    public CallStateListener callStateListener;

    public AlarmManager alarmManager;

    /**
     * Broadcast handed to AlarmManager for CLOCK, kept so cancelClockAlarm can withdraw it; null
     * when no clock alarm is set.
     */
    public PendingIntent clockIntent;

    public final void startAlarm() {
        // Phase 1 is the background-music stage; CallStateListener uses it to choose between
        // pausing bgm or ring.
        this.phase = 1;
        this.elapsedSeconds = 0;
        // Dropping any earlier timer keeps a restarted alarm from running two countdowns at once.
        this.cancelTimer();

        // A daemon Timer runs the task on its own thread, so listeners are called off the main
        // thread; with no delay and a fixed 1000 ms rate the first tick, elapsed 1, comes at once.
        this.timer = new Timer(true);
        this.timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                elapsedSeconds++;

                AlarmServiceHolder alarmServiceHolder = AlarmServiceHolder.getInstance();
                int elapsed = elapsedSeconds;
                // duration is in seconds: with duration 600 listeners get (1, 600) up to (600,
                // 600), then onAlarmFinished once, and the timer stops.
                int duration = alarmTask.getDuration();
                for (AlarmProgressListener listener : alarmServiceHolder.listeners) {
                    listener.onProgressUpdate(elapsed, duration);
                }
                // Only the progress countdown ends here; the ring itself starts from the CLOCK
                // broadcast scheduled below.
                if (elapsedSeconds >= alarmTask.getDuration()) {
                    Logger.log("AsmrSession", "alarm on time");
                    cancelTimer();
                    for (AlarmProgressListener listener : AlarmServiceHolder.getInstance().listeners) {
                        listener.onAlarmFinished();
                    }
                }
            }
        }, 0, 1000);

        // Any earlier clock alarm is cancelled first so a single CLOCK broadcast stays pending.
        cancelClockAlarm();
        this.clockIntent = PendingIntent.getBroadcast(this, 0, new Intent(AlarmService.CLOCK), 0);
        // Triggers duration * 1000 ms after the current wall-clock time, so duration 600 fires ten
        // minutes later; no show intent is attached.
        AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(System.currentTimeMillis() + (alarmTask.getDuration() * 1000), null);
        this.alarmManager.setAlarmClock(alarmClockInfo, this.clockIntent);

        // 开始播放背景音乐
        AlarmMusic bgMusic = VolumeManager.getInstance().getBgmMusic();
        if (bgMusic != null) {
            // Bgm paths are the resource prefix plus the music path; the same string is the key
            // later used to find, pause and release this player.
            String bgMusicPath = this.mediaPathPrefix + bgMusic.getPath();

            IjkMediaPlayer bgMusicPlayer = MediaPlayerManager.getInstance().play(this, bgMusicPath, null);
            if (bgMusicPlayer != null) {
                bgMusicPlayer.setLooping(true);
            }

            // bgmPlaying becomes true whenever bgm music is configured, whether or not a player
            // was returned.
            this.bgmPlaying = true;
            updateBgmNotification(bgMusic);
        }
    }

    /**
     * Each release and cancel step checks or clears its own state, so this can run after a failed
     * start and again from onDestroy.
     */
    public final void stopAlarm() {
        // 释放无声音
        MediaPlayerManager.getInstance().release("file:///android_asset/silent.mp3");

        // Rebuilds the same prefixed path startAlarm played so the matching player is released.
        AlarmMusic bgMusic = VolumeManager.getInstance().getBgmMusic();
        if (bgMusic != null) {
            String bgMusicPath = this.mediaPathPrefix + bgMusic.getPath();
            MediaPlayerManager.getInstance().release(bgMusicPath);
        }
        stopRing();

        if (this.actionReceiver != null) {
            this.unregisterReceiver(this.actionReceiver);
            this.actionReceiver = null;
        }

        if (this.callStateListener != null) {
            this.telephonyManager.listen(this.callStateListener, PhoneStateListener.LISTEN_NONE);
        }
        this.callStateListener = null;

        cancelTimer();
        cancelClockAlarm();

        // Mirrors onCreate: leaves the foreground and removes the notification on O and later, or
        // cancels the posted notification on earlier versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        } else {
            notificationManager.cancel(NotificationPriority.ALARM);
        }
    }

    /**
     * Ring paths are used without the resource prefix, matching how the CLOCK handler plays them.
     */
    public final void stopRing() {
        AlarmMusic ringMusic = VolumeManager.getInstance().getRingMusic();
        if (ringMusic != null) {
            String ringMusicPath = ringMusic.getPath();
            MediaPlayerManager.getInstance().release(ringMusicPath);
        }

        // savedVolume is stored when the ring starts; the default -1, or a saved 0, leaves the
        // volume as it is.
        if (savedVolume > 0) {
            VolumeManager.getInstance().setVolume(savedVolume);
        }

        // 取消震动
        try {
            // A failure getting or cancelling the vibrator is logged and ignored so the caller's
            // remaining steps still run.
            Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
            vibrator.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nulls the field even when nothing was set, so a repeated call does nothing.
     */
    public final void cancelClockAlarm() {
        if (this.clockIntent != null) {
            this.alarmManager.cancel(this.clockIntent);
        }
        this.clockIntent = null;
    }

    public Timer timer;

    /**
     * A cancelled Timer cannot be reused, so the field is cleared and callers create a new one.
     */
    public final void cancelTimer() {
        if (this.timer != null) {
            this.timer.cancel();
        }
        this.timer = null;
    }

    /**
     * Builds the idle notification view: icon and a fixed title, with click intents on the four
     * action views cleared so no button responds yet.
     */
    public final RemoteViews buildSmallView(@LayoutRes int layoutId) {
        RemoteViews remoteViews = new RemoteViews(getPackageName(), layoutId);
        remoteViews.setImageViewResource(R.id.l3, R.mipmap.b);
        remoteViews.setTextViewText(R.id.a1o, getResources().getString(R.string.rk));
        remoteViews.setOnClickPendingIntent(R.id.e9, null);
        remoteViews.setOnClickPendingIntent(R.id.ee, null);
        remoteViews.setOnClickPendingIntent(R.id.e3, null);
        remoteViews.setOnClickPendingIntent(R.id.wc, null);
        return remoteViews;
    }

    /**
     * Resource folder prefix for bgm paths, read from AppConfig in onCreate.
     */
    public String mediaPathPrefix;

    /**
     * BuildBgmView，音频播放
     *
     * @param layoutId the layout id
     * @return the remote views
     */
    public final RemoteViews buildBgmView(@Nullable AlarmMusic music, @LayoutRes int layoutId) {
        RemoteViews remoteViews = new RemoteViews(getPackageName(), layoutId);
        remoteViews.setImageViewResource(R.id.l3, R.mipmap.b);
        if (music != null) {
            remoteViews.setTextViewText(R.id.a1o, music.getTitle());
        }
        // The toggle icon follows bgmPlaying, so callers change that flag before rebuilding the
        // view.
        remoteViews.setImageViewResource(R.id.ee, bgmPlaying ? R.drawable.pl : R.drawable.pm);
        // The button sends BGM_START_OR_PAUSE back to ActionReceiver, which flips between pause
        // and resume.
        PendingIntent audioPendingIntent = PendingIntent.getBroadcast(this, NotificationPriority.ALARM, new Intent(BGM_START_OR_PAUSE), 0);
        remoteViews.setOnClickPendingIntent(R.id.ee, audioPendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.e9, null);
        remoteViews.setOnClickPendingIntent(R.id.e3, null);
        remoteViews.setOnClickPendingIntent(R.id.wc, null);

        return remoteViews;
    }

    /**
     * BuildRingView, 播放铃声
     *
     * @param layoutId the layout id
     * @return the remote views
     */
    public final RemoteViews buildRingView(@LayoutRes int layoutId) {
        RemoteViews remoteViews = new RemoteViews(getPackageName(), layoutId);
        remoteViews.setImageViewResource(R.id.l3, R.mipmap.b);
        remoteViews.setTextViewText(R.id.a1o, getResources().getString(R.string.rj));
        remoteViews.setImageViewResource(R.id.ee, ringPlaying ? R.drawable.pl : R.drawable.pm);

        // Same request code as the bgm button but a different action, so the two broadcasts stay
        // distinct.
        PendingIntent ringStartOrPause = PendingIntent.getBroadcast(this, NotificationPriority.ALARM, new Intent(RING_START_OR_PAUSE), 0);
        remoteViews.setOnClickPendingIntent(R.id.ee, ringStartOrPause);
        remoteViews.setOnClickPendingIntent(R.id.e9, null);
        remoteViews.setOnClickPendingIntent(R.id.e3, null);
        remoteViews.setOnClickPendingIntent(R.id.wc, null);
        return remoteViews;
    }

    /**
     * 通知栏相关参数
     */
    private static class NotificationPriority {
        /**
         * One id is shared by every notification this service posts, so each update replaces the
         * previous one.
         */
        public static final int ALARM = 10000;
    }

    /**
     * Toggle states read by the notification views and by ActionReceiver to decide between play
     * and pause.
     */
    public boolean bgmPlaying = false;
    public boolean ringPlaying = false;

    public final void updateBgmNotification(AlarmMusic music) {
        // setOnlyAlertOnce(true) lets play/pause updates refresh the notification without alerting
        // again.
        this.notificationBuilder.setSmallIcon(R.mipmap.b)
                .setOngoing(true)
                .setAutoCancel(false)
                .setOnlyAlertOnce(true);
        RemoteViews defaultRemoteViews = buildBgmView(music, R.layout.layout_notification_asmr_small);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            this.notificationBuilder.setContent(defaultRemoteViews);
        } else {
            this.notificationBuilder.setCustomContentView(defaultRemoteViews);
            RemoteViews bigRemoteViews = buildBgmView(music, R.layout.layout_notification_asmr);
            this.notificationBuilder.setCustomBigContentView(bigRemoteViews);
        }
        notificationManager.notify(NotificationPriority.ALARM, this.notificationBuilder.build());
    }

    /**
     * 通话状态：0 空闲，1 通话中
     */
    public int callState = 0;

    /**
     * -1 marks that no volume is saved; the CLOCK handler stores the current volume before
     * lowering or raising it for the ring, and stopRing puts it back.
     */
    public int savedVolume = -1;

    /**
     * Tapping opens AsmrAlarmEndActivity in a new task with the alarm task attached; FLAG_ONE_SHOT
     * lets the PendingIntent be sent once. onlyAlertOnce is true when the ring first starts and
     * false on later toggles.
     */
    public final void showRingNotification(boolean onlyAlertOnce) {
        Intent openAlarmActivityIntent = new Intent(this, AsmrAlarmEndActivity.class);
        openAlarmActivityIntent.putExtra("alarmTask", alarmTask);
        openAlarmActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent alarmEndIntent = PendingIntent.getActivity(this, 0, openAlarmActivityIntent, PendingIntent.FLAG_ONE_SHOT);

        this.notificationBuilder
                .setSmallIcon(R.mipmap.b)
                .setOngoing(true)
                .setAutoCancel(false)
                .setOnlyAlertOnce(onlyAlertOnce)
                .setContentIntent(alarmEndIntent);
        RemoteViews defaultRemoteViews = buildRingView(R.layout.layout_notification_asmr_small);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            this.notificationBuilder.setContent(defaultRemoteViews);
        } else {
            this.notificationBuilder.setCustomContentView(defaultRemoteViews);
            RemoteViews bigRemoteViews =  buildRingView(R.layout.layout_notification_asmr);
            this.notificationBuilder.setCustomBigContentView(bigRemoteViews);
            // The big view also serves as the heads-up content for the ringing alarm.
            this.notificationBuilder.setCustomHeadsUpContentView(bigRemoteViews);
        }
        notificationManager.notify(NotificationPriority.ALARM, this.notificationBuilder.build());
    }

    public class CallStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            Logger.log("AsmrSession", "onCallStateChanged: " + state);
            // Any state other than ringing or off-hook counts as idle and resumes bgm only in
            // phase 1; a paused ring stays paused until the user taps play.
            if (state != TelephonyManager.CALL_STATE_RINGING && state != TelephonyManager.CALL_STATE_OFFHOOK) {
                AlarmService.this.callState = 0;
                if (AlarmService.this.phase == 1) {
                    startBgm(AlarmService.this);
                }
            } else {
                // A ringing or active call pauses whichever sound the current phase plays.
                AlarmService.this.callState = 1;
                if (AlarmService.this.phase == 1) {
                    pauseBgm();
                } else if (AlarmService.this.phase == 2) {
                    pauseRing(AlarmService.this);
                }
            }
        }
    }

    /**
     * Resumes the existing bgm player rather than creating one, and does nothing while callState
     * is 1 or when no player exists.
     */
    public static void startBgm(AlarmService service) {
        AlarmMusic bgMusic = VolumeManager.getInstance().getBgmMusic();
        if (service.callState == 0 && bgMusic != null) {
            String bgMusicPath = service.mediaPathPrefix + bgMusic.getPath();
            IjkMediaPlayer bgMusicPlayer = MediaPlayerManager.getInstance().getPlayer(bgMusicPath);
            if (bgMusicPlayer != null) {
                bgMusicPlayer.start();
                service.bgmPlaying = true;
                service.updateBgmNotification(bgMusic);
            }
        }
    }

    /**
     * Vibration is cancelled even when no ring player was found.
     */
    public static void pauseRing(AlarmService service) {
        AlarmMusic ringMusic = VolumeManager.getInstance().getRingMusic();
        if (ringMusic != null) {
            String ringMusicPath = ringMusic.getPath();
            IjkMediaPlayer ringMusicPlayer = MediaPlayerManager.getInstance().getPlayer(ringMusicPath);
            if (ringMusicPlayer != null) {
                ringMusicPlayer.pause();
                service.ringPlaying = false;
                service.showRingNotification(false);
            }
        }
        try {
            Vibrator vibrator = (Vibrator) service.getSystemService(Service.VIBRATOR_SERVICE);
            vibrator.cancel();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Seconds counted by the startAlarm timer; reset to 0 on each start.
     */
    public int elapsedSeconds = 0;

    /**
     * Task read from the start intent; its duration drives both the countdown and the clock alarm,
     * and the CLOCK handler stamps its end time.
     */
    public AlarmTask alarmTask;

    /**
     * Reset to 0 each time the ring timer is scheduled.
     */
    public int ticks = 0;

    public class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.log("AsmrSession", "AlarmActionBroadcastReceiver onReceive: " + action);
            // Each toggle acts on the current flag; starting bgm goes through startBgm, which
            // refuses during a call.
            if (BGM_START_OR_PAUSE.equals(action)) {
                if (AlarmService.this.bgmPlaying) {
                    AlarmService.this.pauseBgm();
                } else {
                    startBgm(AlarmService.this);
                }
            } else if (RING_START_OR_PAUSE.equals(action)) {
                if (AlarmService.this.ringPlaying) {
                    pauseRing(AlarmService.this);
                } else {
                    // Restarts the ring only when no call is active; vibration restarts too if
                    // enabled, even when the player lookup fails.
                    AlarmMusic ringMusic = VolumeManager.getInstance().getRingMusic();
                    if (callState == 0 && ringMusic != null) {
                        String ringMusicPath = ringMusic.getPath();
                        IjkMediaPlayer ringMusicPlayer = MediaPlayerManager.getInstance().getPlayer(ringMusicPath);
                        if (ringMusicPlayer != null) {
                            ringMusicPlayer.start();
                            AlarmService.this.ringPlaying = true;

                            showRingNotification(false);
                        }

                        if (VolumeManager.getInstance().isVibrateEnabled()) {
                            vibrate();
                        }
                    }
                }
            } else if (CLOCK.equals(action)) {
                // The clock alarm has fired; cancelling it clears clockIntent so later teardown
                // has nothing left to cancel.
                cancelClockAlarm();
                AlarmService.this.phase = 2;
                alarmTask.setEndTime(System.currentTimeMillis());

                AlarmService.this.pauseBgm();

                // Saved before the ring volume replaces it; stopRing restores it.
                AlarmService.this.savedVolume = VolumeManager.getInstance().getVolume();

                AlarmMusic ringMusic = VolumeManager.getInstance().getRingMusic();
                if (callState == 0 && ringMusic != null) {
                    // Ring volume is 40% of the maximum, truncated: a maximum of 15 gives 6.0, so
                    // 6.
                    float ringVolume = VolumeManager.getInstance().getMaxVolume() * 0.4F;
                    VolumeManager.getInstance().setVolume((int) ringVolume);

                    String ringMusicPath = ringMusic.getPath();
                    IjkMediaPlayer ringMusicPlayer = MediaPlayerManager.getInstance().play(AlarmService.this, ringMusicPath, null);
                    if (ringMusicPlayer != null) {
                        ringMusicPlayer.setLooping(true);
                    }

                    ticks = 0;
                    cancelTimer();
                    timer = new Timer(true);
                    // The finished countdown timer is replaced by RingTimerTask, run at once and
                    // then every 60 seconds with this service.
                    timer.scheduleAtFixedRate(new RingTimerTask(AlarmService.this), 0, 60 * 1000);

                    AlarmService.this.ringPlaying = true;

                    if (VolumeManager.getInstance().isVibrateEnabled()) {
                        vibrate();
                    }
                }
                // Shown even when a call blocked the ring, so the user can still open the end
                // screen from it.
                showRingNotification(true);
            }
        }
    }

    /**
     * Keeps the player so startBgm can resume it; only stopAlarm releases it.
     */
    public final void pauseBgm() {
        AlarmMusic bgMusic = VolumeManager.getInstance().getBgmMusic();
        if (bgMusic != null) {
            String bgMusicPath = this.mediaPathPrefix + bgMusic.getPath();
            IjkMediaPlayer bgMusicPlayer = MediaPlayerManager.getInstance().getPlayer(bgMusicPath);
            if (bgMusicPlayer != null) {
                bgMusicPlayer.pause();
                this.bgmPlaying = false;

                this.updateBgmNotification(bgMusic);
            }
        }
    }

    public final void vibrate() {
        try {
            Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
            vibrator.cancel();
            // Pattern is 0 ms off, 1000 ms on, 1000 ms off, repeated from index 0 until cancelled;
            // any earlier vibration is cancelled first, and the alarm usage marks it as alarm
            // vibration.
            vibrator.vibrate(new long[]{0, 1000, 1000}, 0,
                    new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(AudioAttributes.USAGE_ALARM)
                            .build());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
