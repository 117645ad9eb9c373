/*
 * Runs background playback of single tracks and of white-noise scenes made of several looping
 * sources, and keeps an ongoing notification with play/pause, previous and next controls. A start
 * intent carries a serialized PlayTask, and onStartCommand hands its current item to playMusic,
 * which creates one player for a track or one per unpaused noise source. One-second Runnables on
 * progressHandler report progress through PlaybackEvents, and another on timerHandler counts down
 * the sleep timer. When an item ends, handlePlaybackEnd picks the next one by play mode and
 * appends it to the task's history, which the broadcast actions also walk for previous and next.
 * releaseResources tears down the receiver, timers, notification and call listener that onCreate
 * set up.
 */
package com.dalbevio.smartwear.sleep.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.dalbevio.framework.network.Request;
import com.dalbevio.smartwear.sleep.activity.AsmrPlayActivity;
import com.dalbevio.smartwear.sleep.api.EditPlayNumApi;
import com.dalbevio.smartwear.sleep.model.AsmrMusic;
import com.dalbevio.smartwear.sleep.service.task.PlayTask;
import com.fuyunhealth.guard.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import app.core.framework.AppSettingsNavigator;
import app.core.framework.image.ImageLoader;
import app.core.framework.log.Logger;
import app.core.framework.player.PlayerManager;
import app.core.base.util.ScreenUtils;
import app.core.module.common.AppStatusChecker;
import shared.core.app.config.AppConfig;
import lib.core.feature.asmr.VolumeManager;
import app.core.module.sleep.playback.EditPlayNumError;
import app.core.module.sleep.playback.EditPlayNumSuccess;
import app.core.module.sleep.playback.PlaybackEvents;
import app.core.module.sleep.playback.PlaybackListener;
import app.core.module.sleep.playback.PlayerCallbacks;
import app.core.module.sleep.playback.ServiceListener;
import app.core.module.sleep.playback.WhiteNoiseCallbacks;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * ASMR播放服务
 */
public class PlayService extends Service {
    /**
     * Broadcast actions handled by ActionReceiver; the notification buttons built in
     * buildRemoteViews send the play/pause, previous-in-history and next actions, while the two
     * list-based variants are only matched by the receiver's filter.
     */
    public static final String ACTION_PLAY_OR_PAUSE = "com.dalbevio.smartwear.sleep.service.PlayService.playOrPause";
    public static final String ACTION_PLAY_NEXT = "com.dalbevio.smartwear.sleep.service.PlayService.playNext";
    public static final String ACTION_PLAY_LAST = "com.dalbevio.smartwear.sleep.service.PlayService.playLast";
    public static final String ACTION_PLAY_LAST_IF_CYCLE = "com.dalbevio.smartwear.sleep.service.PlayService.playLastIfCycle";
    public static final String ACTION_PLAY_NEXT_IF_LIST_PLAY = "com.dalbevio.smartwear.sleep.service.PlayService.playNextList";

    /**
     * Key under which onStartCommand expects a Serializable PlayTask; a missing or wrong value
     * stops the service.
     */
    public static final String EXTRA_PLAY_TASK = "playTask";

    private static final int NOTIFICATION_ID = 10000;
    private static final String TAG = "AsmrPlayService";

    /**
     * Fallback position in the play list, used when the current item is not in the list or when
     * stepping forward runs past the end, so list order wraps to the first item.
     */
    public static final int defaultIndex = 0;

    /**
     * Declares no members, and onBind returns a new instance on every bind, so a bound client gets
     * no methods from it.
     */
    public class LocalBinder extends Binder {
    }

    public class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each action runs on the main thread, because the receiver is registered without a
            // scheduler Handler; every branch reads playTask, so a start intent must have been
            // handled first.
            String action = intent.getAction();
            Logger.debug(TAG, "PlayActionBroadcastReceiver onReceive: " + action);
            if (ACTION_PLAY_OR_PAUSE.equals(action)) {
                if (isPlaying) {
                    pausePlayback();
                } else {
                    resumePlayback();
                }
            } else if (ACTION_PLAY_NEXT.equals(action)) {
                skipToNext(false);
            } else if (ACTION_PLAY_LAST.equals(action)) {
                AsmrMusic playData = playTask.getPlayData();
                List<AsmrMusic> histories = playTask.getHistoryList();
                // Steps back through history without changing it: with history [A, B, C] and C
                // playing, lastIndexOf gives 2 and index 1 plays B; when the current item is the
                // first entry the index is -1 and nothing happens.
                int index = histories.lastIndexOf(playData) - 1;
                if (index >= 0) {
                    playMusic(histories.get(index));
                }
            } else if (ACTION_PLAY_LAST_IF_CYCLE.equals(action)) {
                // Steps back through the play list with wrap-around: for list [A, B, C] with A
                // playing, pos 0 becomes 3 and then 2, so C plays; with B playing, pos 1 becomes 0
                // and A plays.
                List<AsmrMusic> playList = playTask.getPlayList();
                int pos = playList.indexOf(playTask.getPlayData());
                pos = pos == 0 ? pos + playList.size() : pos;
                pos -= 1;
                AsmrMusic music = playList.get(pos);
                playMusic(music);
                // The item goes into history only if it is not already there, unlike
                // handlePlaybackEnd and skipToNext, which append whenever it differs from the item
                // that was playing.
                if (playTask.getHistoryList() != null && !playTask.getHistoryList().contains(music)) {
                    playTask.addHistory(music);
                }
            } else if (ACTION_PLAY_NEXT_IF_LIST_PLAY.equals(action)) {
                skipToNext(true);
            }
        }
    }

    public class PhoneCallListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Pauses when a call rings or is answered; the idle state is ignored, so playback
            // stays paused after the call ends until resumed elsewhere.
            if (state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK) {
                pausePlayback();
            }
        }
    }

    /**
     * 是否正在播放
     */
    public boolean isPlaying = false;

    /**
     * Holds the current item, play list, history, progress and the per-scene set of paused noise
     * sources; it is replaced by each start intent and set to null in releaseResources.
     */
    public PlayTask playTask;

    /**
     * Seconds left on the sleep timer, counted down once per second by sleepTimerTask; zero means
     * no timer is running.
     */
    public int sleepTimerSeconds = 0;

    public ActionReceiver actionReceiver;
    public Handler progressHandler;
    public Handler timerHandler;

    public NotificationManager notificationManager;
    public Notification.Builder notificationBuilder;

    /**
     * Prepended to every relative media path; the combined string is also the key PlayerManager
     * uses, so creating, fetching and releasing a player must build it the same way.
     */
    public String pathPrefix;

    public TelephonyManager telephonyManager;
    public PhoneCallListener phoneCallListener;

    /**
     * musicPreparing is reset by playMusic, and startProgress is copied from the incoming task in
     * onStartCommand before playMusic sets the task's progress to -1, so the requested start
     * position survives that reset.
     */
    public boolean musicPreparing = false;
    public double startProgress = -1;

    /**
     * Items not yet drawn in random mode; pickRandomMusic removes each drawn item, so every list
     * item comes up once before the pool is refilled, and onStartCommand clears it for each new
     * task.
     */
    public List<AsmrMusic> randomPool;
    public Random random;

    /**
     * 已播放的白噪音时间
     */
    public int whiteNoiseElapsed = 0;

    /**
     * Reset to false each time playWhiteNoise starts a scene; it is final and atomic, so only its
     * value changes.
     */
    public final AtomicBoolean whiteNoiseStopped = new AtomicBoolean(false);

    /**
     * 更新播放进度。
     */
    public final Runnable musicProgressTask = new Runnable() {
        @Override
        public void run() {
            // A scene returns here without reposting, so for white noise only
            // whiteNoiseProgressTask keeps ticking.
            AsmrMusic music = playTask.getPlayData();
            if (music.isWhiteNoise()) {
                return;
            }
            String path = pathPrefix + music.getPath();
            IjkMediaPlayer mediaPlayer = PlayerManager.getInstance().getPlayer(path);
            // If the track's player is gone, the track is restarted from the beginning and this
            // chain stops; playMusic clears pending callbacks anyway.
            if (mediaPlayer == null) {
                playMusic(music);
                return;
            }

            // Converts the player's millisecond position to whole seconds and a percentage of the
            // duration: 90500 ms on a 300-second track gives 90 s and 30 percent.
            long currentSecond = mediaPlayer.getCurrentPosition() / 1000;
            playTask.setProgress(currentSecond * 100f / music.getDuration());
            PlaybackEvents.getInstance().notifyProgress(music, currentSecond);
            progressHandler.postDelayed(this, 1000);
        }
    };

    public final Runnable whiteNoiseProgressTask = new Runnable() {
        @Override
        public void run() {
            // Scenes have several looping sources and no single position to read, so elapsed time
            // is counted one tick per second; ticks stop while paused because pausePlayback
            // removes this callback.
            AsmrMusic music = playTask.getPlayData();
            if (!music.isWhiteNoise()) {
                return;
            }

            // With a 600-second scene the 600th tick ends it: the source players are released,
            // listeners get completion, and handlePlaybackEnd chooses what comes next.
            if (++whiteNoiseElapsed >= music.getDuration()) {
                // 已播放完毕，需要终止播放白噪音
                for (AsmrMusic.WhiteNoise whiteNoise : music.getWhiteNoise()) {
                    String path = pathPrefix + whiteNoise;
                    // 销毁每一个白噪音的MediaPlayer
                    PlayerManager.getInstance().release(path);
                }
                PlaybackEvents.getInstance().notifyComplete(music);
                updateNotification(music);
                // Clears pending progress ticks and the playing flag before the next item starts,
                // so scheduleProgressUpdate can post a fresh chain.
                progressHandler.removeCallbacksAndMessages(null);
                isPlaying = false;
                // 尝试播放下一首
                handlePlaybackEnd(PlayService.this, false);
            } else {
                playTask.setProgress(whiteNoiseElapsed * 100f / music.getDuration());
                PlaybackEvents.getInstance().notifyProgress(music, whiteNoiseElapsed);
                progressHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * 自动暂停定时器
     */
    public final Runnable sleepTimerTask = new Runnable() {
        @Override
        public void run() {
            // Counts down once per second and reports the remaining seconds to every listener; 30
            // stored minutes become 1800 ticks.
            sleepTimerSeconds--;

            PlaybackEvents playbackEvents = PlaybackEvents.getInstance();
            int remainingSeconds = sleepTimerSeconds;
            for (PlaybackListener listener : playbackEvents.playbackListeners) {
                listener.onTimerTick(remainingSeconds);
            }

            if (sleepTimerSeconds == 0) {
                // The stored timer minutes are reset to 0 so a later startSleepTimer does not
                // re-arm it; playback pauses, listeners get time-up, and the callback is not
                // reposted.
                AppConfig.getInstance().setTimerMinutes(0);
                pausePlayback();
                PlaybackEvents events = PlaybackEvents.getInstance();
                Logger.debug(TAG, "notifyTimeUp");
                for (PlaybackListener listener : events.playbackListeners) {
                    listener.onTimeUp();
                }
            } else {
                timerHandler.postDelayed(this, 1000);
            }
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Logger.debug(TAG, "PlayService onBind");
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug(TAG, "PlayService onCreate");
        // Publishes this service through a weak reference, so holders of that reference can reach
        // it without keeping it from being destroyed.
        app.core.wear.sleep.player.PlayerManager.getInstance().serviceRef = new WeakReference<>(this);

        pathPrefix = AppConfig.getInstance().pathPrefix;

        progressHandler = new Handler();
        notificationManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
        notificationBuilder = AppStatusChecker.createNotificationBuilder(this);

        // Alert-only-once is off for the first post and switched on in updateNotification, so
        // later refreshes stay silent.
        notificationBuilder.setSmallIcon(R.mipmap.b)
                .setOngoing(true)
                .setAutoCancel(false)
                .setOnlyAlertOnce(false);

        RemoteViews customView = new RemoteViews(getPackageName(), R.layout.layout_notification_asmr_small);
        customView.setImageViewResource(R.id.l3, R.mipmap.b);
        // Before Android N only a single content view is set; from N on a compact and an expanded
        // view are both set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            notificationBuilder.setContent(customView);
        } else {
            notificationBuilder.setCustomContentView(customView);
            RemoteViews bigView = new RemoteViews(getPackageName(), R.layout.layout_notification_asmr);
            bigView.setImageViewResource(R.id.l3, R.mipmap.b);
            notificationBuilder.setCustomBigContentView(bigView);
        }
        // Before Android O the notification is just posted; from O on the service goes to the
        // foreground with it, and releaseResources undoes each case with cancel or stopForeground.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
        } else {
            startForeground(NOTIFICATION_ID, notificationBuilder.build());
        }

        actionReceiver = new ActionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_PLAY_OR_PAUSE);
        filter.addAction(ACTION_PLAY_NEXT);
        filter.addAction(ACTION_PLAY_NEXT_IF_LIST_PLAY);
        filter.addAction(ACTION_PLAY_LAST);
        filter.addAction(ACTION_PLAY_LAST_IF_CYCLE);
        // Registered here and unregistered only in releaseResources, which clears actionReceiver
        // so a second call does not unregister twice.
        registerReceiver(actionReceiver, filter, null, null);

        // Arms the sleep timer from the stored minutes as soon as the service is created, before
        // any item is playing.
        startSleepTimer();

        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        phoneCallListener = new PhoneCallListener();
        telephonyManager.listen(phoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug(TAG, "PlayService onStartCommand");
        // A null intent makes the service tear down and stop, and START_NOT_STICKY asks the system
        // not to recreate it after it is killed.
        if (intent == null) {
            releaseResources();
            stopSelf();
            return START_NOT_STICKY;
        }

        try {
            playTask = (PlayTask) intent.getSerializableExtra(EXTRA_PLAY_TASK);

            if (playTask == null) {
                releaseResources();
                stopSelf();
                return START_NOT_STICKY;
            }

            AsmrMusic playData = playTask.getPlayData();
            if (playData == null) {
                releaseResources();
                stopSelf();
                return START_NOT_STICKY;
            }

            // Captured before playMusic overwrites the task's progress with -1.
            this.startProgress = playTask.getProgress();

            playMusic(playData);

            // The first item goes into history after it starts, giving previous and next
            // navigation a starting entry.
            playTask.addHistory(playData);

            // Emptying the pool makes random mode refill it from the new task's play list on the
            // next draw.
            if (randomPool != null) {
                randomPool.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
            releaseResources();
            stopSelf();
        }

        return START_NOT_STICKY;
    }

    /**
     * The play/pause icon reflects isPlaying at the moment of the call, so callers change that
     * flag first; the three broadcast PendingIntents share request code NOTIFICATION_ID but differ
     * by action, so each stays distinct.
     */
    public final RemoteViews buildRemoteViews(AsmrMusic music, @LayoutRes int res) {
        RemoteViews views = new RemoteViews(getPackageName(), res);
        views.setImageViewResource(R.id.l3, R.mipmap.b);

        views.setTextViewText(R.id.a1o, music.getTitle());
        views.setImageViewResource(R.id.ee, isPlaying ? R.drawable.pl : R.drawable.pm);

        views.setOnClickPendingIntent(R.id.ee, PendingIntent.getBroadcast(this, NOTIFICATION_ID, new Intent(ACTION_PLAY_OR_PAUSE), 0));
        views.setOnClickPendingIntent(R.id.e3, PendingIntent.getBroadcast(this, NOTIFICATION_ID, new Intent(ACTION_PLAY_LAST), 0));
        views.setOnClickPendingIntent(R.id.e9, PendingIntent.getBroadcast(this, NOTIFICATION_ID, new Intent(ACTION_PLAY_NEXT), 0));

        Intent activityIntent = new Intent(this, AsmrPlayActivity.class);
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activityIntent.putExtra("playFlag", false);
        // Tapping the notification body opens the playback screen with playFlag false.
        views.setOnClickPendingIntent(R.id.wc, PendingIntent.getActivity(this, 0, activityIntent, 0));
        return views;
    }

    /**
     * Posts the rebuilt views at once with the default icon; the cover image loads asynchronously
     * and is applied to the same RemoteViews objects when it arrives.
     */
    public final void updateNotification(final AsmrMusic music) {
        notificationBuilder.setSmallIcon(R.mipmap.b)
                .setOngoing(true)
                .setAutoCancel(false)
                .setOnlyAlertOnce(true);

        final RemoteViews customView = buildRemoteViews(music, R.layout.layout_notification_asmr_small);
        RemoteViews bigView = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            notificationBuilder.setContent(customView);
        } else {
            notificationBuilder.setCustomContentView(customView);
            bigView = buildRemoteViews(music, R.layout.layout_notification_asmr);
            notificationBuilder.setCustomBigContentView(bigView);
        }
        final RemoteViews finalBigView = bigView;

        ImageLoader.loadImage(pathPrefix + music.getCover(), new ImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                //TODO 加载通知栏图标是个异步回调，此时 playData 可能已经被切换
                if (playTask != null && music.equals(playTask.getPlayData())) {
                    // Scales the cover into a square 60 density-independent pixels wide: at
                    // density 3 that is 180 px, with corner radius 16 × 3 = 48 px.
                    float scale = ScreenUtils.getDensity();
                    int size = (int) (60 * scale);
                    Bitmap scaleBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(scaleBitmap);
                    Rect src = new Rect(0, 0, size, size);
                    canvas.drawBitmap(loadedImage, null, src, null);

                    float radius = scale * 16f;

                    Bitmap bitmap = Bitmap.createBitmap(scaleBitmap.getWidth(), scaleBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas cv = new Canvas(bitmap);
                    Paint paint = new Paint();
                    Rect rect = new Rect(0, 0, scaleBitmap.getWidth(), scaleBitmap.getHeight());
                    RectF rectF = new RectF(rect);

                    paint.setAntiAlias(true);
                    cv.drawARGB(0, 0, 0, 0);
                    paint.setColor(0xff424242);
                    cv.drawRoundRect(rectF, radius, radius, paint);

                    // SRC_IN keeps cover pixels only where the rounded rectangle was drawn, so the
                    // corners stay transparent.
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    cv.drawBitmap(scaleBitmap, rect, rect, paint);

                    if (bitmap != null) {
                        customView.setImageViewBitmap(R.id.l3, bitmap);
                        if (finalBigView != null) {
                            finalBigView.setImageViewBitmap(R.id.l3, bitmap);
                        }
                    }
                }
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });

        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }

    /**
     * 播放结束后根据播放模式选择下一首
     */
    public static void handlePlaybackEnd(PlayService service, boolean playError) {
        // Only normal completions count as plays; an error end skips the report, which reads the
        // item that just finished before playMusic replaces it.
        AsmrMusic playData = service.playTask.getPlayData();
        AsmrMusic playNext = null;
        if (!playError) {
            reportPlayCount(service);
        }

        // Mode 1 pauses and keeps the finished item, 2 replays it, 3 moves through the play list,
        // 4 draws at random; any other value leaves playNext null and playback stops.
        switch (VolumeManager.getInstance().getPlayMode()) {
            case 1:
                PlaybackEvents.getInstance().notifyPause(playData, "paused because PLAY_ONCE mode");
                service.updateNotification(playData);
                return;
            case 2:
                playNext = playData;
                break;
            case 3:
                List<AsmrMusic> playList = service.playTask.getPlayList();
                // For list [A, B, C], finishing C gives pos 3, past the end, so A plays; if the
                // finished item is not in the list, the first item plays.
                int pos = playList.indexOf(service.playTask.getPlayData());
                if (pos == -1) {
                    pos = defaultIndex;
                } else {
                    pos++;
                }
                if (pos <= playList.size() - 1) {
                    playNext = playList.get(pos);
                } else {
                    playNext = playList.get(defaultIndex);
                }
                break;
            case 4:
                playNext = service.pickRandomMusic();
                break;
        }

        if (playNext != null) {
            // After an error, restarting the same item (mode 2 or a one-item draw) would fail
            // again, so playback pauses instead.
            if (playError && playNext.equals(playData)) {
                PlaybackEvents.getInstance().notifyPause(playData, "paused when error occurred");
                service.updateNotification(playData);
                return;
            }

            service.playMusic(playNext);
            // Repeating the same item does not add a history entry.
            if (!playNext.equals(playData)) {
                service.playTask.addHistory(playNext);
            }
        }
    }

    /**
     * The pool refills from the play list when empty and drops the current item, so the same item
     * does not play twice in a row unless it is the only one. For list [A, B, C] with A current:
     * pool [B, C], B drawn; then [C] gives C; then refill to [A, B, C], drop C, draw from [A, B].
     */
    public final AsmrMusic pickRandomMusic() {
        if (randomPool == null) {
            randomPool = new ArrayList<>();
            randomPool.addAll(playTask.getPlayList());
        } else if (randomPool.size() == 0) {
            randomPool.addAll(playTask.getPlayList());
        }

        // 先把当前歌曲从随机列表中移除
        randomPool.remove(playTask.getPlayData());
        if (randomPool.size() == 0) {
            // 当前列表还有几首歌呢，如果移掉就没了还能随机个啥。
            randomPool.addAll(playTask.getPlayList());
        }
        if (random == null) {
            random = new Random();
        }
        int index = random.nextInt(randomPool.size());
        AsmrMusic music = randomPool.get(index);
        randomPool.remove(index);
        return music;
    }

    /**
     * Sends the current item's id; the result goes to shared success and error consumers, and the
     * returned subscription is not kept, so the request cannot be cancelled here.
     */
    public static void reportPlayCount(final PlayService service) {
        Request.Builder builder = new Request.Builder();
        builder.setApi(EditPlayNumApi.class);
        builder.param("musicId", service.playTask.getPlayData().getId());
        AppSettingsNavigator.request(builder.build())
                .subscribe(EditPlayNumSuccess.INSTANCE, EditPlayNumError.INSTANCE, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer());
    }

    /**
     * Stored minutes become seconds, e.g. 15 gives 900; pending ticks are removed before reposting
     * so two countdowns never overlap, and a zero value only cancels.
     */
    public void startSleepTimer() {
        this.sleepTimerSeconds = AppConfig.getInstance().timerMinutes * 60;
        if (sleepTimerSeconds > 0) {
            if (timerHandler == null) {
                timerHandler = new Handler();
            } else {
                timerHandler.removeCallbacksAndMessages(null);
            }
            timerHandler.postDelayed(sleepTimerTask, 1000);
        } else {
            if (timerHandler != null) {
                timerHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * The isPlaying guard keeps one progress chain at a time; playMusic and pausePlayback clear
     * the flag and the pending callbacks first, so each start posts exactly one new chain.
     */
    public final void scheduleProgressUpdate(AsmrMusic music) {
        if (!isPlaying) {
            progressHandler.postDelayed(music.isWhiteNoise() ? whiteNoiseProgressTask : musicProgressTask, 1000);
            isPlaying = true;
            updateNotification(music);
        }
    }

    /**
     * 释放播放器及已注册的资源
     */
    public final void releaseResources() {
        // The task is kept in PlaybackEvents before being set to null here, so it can still be
        // read after the service is gone.
        PlaybackEvents.getInstance().lastPlayTask = playTask;

        if (playTask != null) {
            AsmrMusic playData = playTask.getPlayData();
            // Releases every source player of a scene, or the single player of a track, using the
            // same prefixed path keys that created them.
            if (playData.isWhiteNoise()) {
                for (AsmrMusic.WhiteNoise whiteNoise : playData.getWhiteNoise()) {
                    String path = pathPrefix + whiteNoise.getPath();
                    PlayerManager.getInstance().release(path);
                }
            } else {
                String path = pathPrefix + playData.getPath();
                PlayerManager.getInstance().release(path);
            }
        }
        playTask = null;

        // releaseResources can run twice, from onStartCommand and again from onDestroy; the null
        // checks and cleared fields keep the receiver and call listener from being unregistered
        // twice.
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
        progressHandler.removeCallbacksAndMessages(null);

        // Clearing the flag and dropping the notification or foreground state happen on every
        // call.
        isPlaying = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            notificationManager.cancel(NOTIFICATION_ID);
        } else {
            stopForeground(true);
        }

        if (telephonyManager != null && phoneCallListener != null) {
            telephonyManager.listen(phoneCallListener, PhoneStateListener.LISTEN_NONE);
            telephonyManager = null;
            phoneCallListener = null;
        }

        PlaybackEvents playbackEvents = PlaybackEvents.getInstance();
        Logger.debug(TAG, "notifyDestroy");
        for (ServiceListener listener : playbackEvents.serviceListeners) {
            listener.onServiceDestroyed();
        }
    }

    @Override
    public void onDestroy() {
        Logger.debug(TAG, "PlayService onDestroy");
        releaseResources();
        super.onDestroy();
    }

    /**
     * 播放指定音频
     *
     * @param music 即将播放的音频
     */
    public final void playMusic(AsmrMusic music) {
        // Stops the previous item's progress chain and clears isPlaying so a fresh chain can be
        // scheduled once the new item is playing.
        progressHandler.removeCallbacksAndMessages(null);
        isPlaying = false;

        this.playTask.setPlayData(music);
        // -1 marks the task's progress as not yet known while the new item loads.
        this.playTask.setProgress(-1);
        PlaybackEvents.getInstance().notifyLoading(music);

        updateNotification(music);
        musicPreparing = false;
        if (music.isWhiteNoise()) {
            playWhiteNoise(music);
        } else {
            String path = pathPrefix + music.getPath();
            PlayerManager playerManager = PlayerManager.getInstance();
            // All existing players are released before the new one is created, so only this
            // track's player remains.
            PlayerManager.releaseAll();
            AbstractMediaPlayer smp = playerManager.createPlayer(this, path, null);
            if (smp != null) {
                PlayerCallbacks cb = new PlayerCallbacks(PlayService.this);
                smp.setOnPreparedListener(cb);
                smp.setOnErrorListener(cb);
                smp.setOnCompletionListener(cb);
                smp.setOnSeekCompleteListener(cb);
            }
        }
    }

    /**
     * 播放白噪音
     *
     * @param music 场景
     */
    public final void playWhiteNoise(AsmrMusic music) {
        // Elapsed time restarts at zero, so a scene always runs its full duration from here.
        whiteNoiseElapsed = 0;
        whiteNoiseStopped.set(false);

        List<AsmrMusic.WhiteNoise> whiteNoiseList = music.getWhiteNoise();
        // If every source of the scene is marked paused, the second loop clears the marks so the
        // scene does not start silent: with sources X and Y both paused, both are cleared and
        // created; with only X paused, only Y is created. An empty source list creates nothing.
        boolean isActiveRelease = true;
        for (AsmrMusic.WhiteNoise whiteNoise : whiteNoiseList) {
            String path = pathPrefix + whiteNoise;
            if (!playTask.isNoisePaused(music.getId(), path)) {
                isActiveRelease = false;
                break;
            }
        }

        // 若全部音源都已暂停，则重置其暂停状态
        WhiteNoiseCallbacks cb = new WhiteNoiseCallbacks(PlayService.this);
        boolean isFirst = true;
        for (AsmrMusic.WhiteNoise whiteNoise : whiteNoiseList) {
            String path = pathPrefix + whiteNoise;
            if (isActiveRelease) {
                playTask.removePausedNoise(music.getId(), path);
            }

            if (!playTask.isNoisePaused(music.getId(), path)) {
                IjkMediaPlayer smp;
                // Only the first created player triggers releaseAll, which drops the previous
                // item's players while keeping the sources this loop has already created.
                if (isFirst) {
                    PlayerManager playerManager = PlayerManager.getInstance();
                    PlayerManager.releaseAll();
                    smp = playerManager.createPlayer(this, path, null);
                    isFirst = false;
                } else {
                    smp = PlayerManager.getInstance().createPlayer(this, path, null);
                }
                if (smp != null) {
                    // Sources loop because the scene's length comes from whiteNoiseElapsed, not
                    // from the files.
                    smp.setLooping(true);
                    smp.setOnPreparedListener(cb);
                    smp.setOnErrorListener(cb);
                    smp.setOnCompletionListener(cb);
                }
            }
        }
    }

    /**
     * 继续播放白噪音，会对开始播放时没暂停的音源逐一检查，若已暂停则续播
     */
    public final void resumeWhiteNoise() {
        // Below the scene duration, existing source players restart and missing ones are created,
        // with the same reset when every source is paused; at or past it the scene starts over
        // from zero.
        AsmrMusic playData = playTask.getPlayData();
        if (whiteNoiseElapsed < playData.getDuration()) {
            List<AsmrMusic.WhiteNoise> whiteNoiseList = playData.getWhiteNoise();
            boolean isActiveRelease = true;
            for (AsmrMusic.WhiteNoise whiteNoise : whiteNoiseList) {
                String path = pathPrefix + whiteNoise;
                if (!playTask.isNoisePaused(playData.getId(), path)) {
                    isActiveRelease = false;
                    break;
                }
            }

            // 若全部音源都已暂停，则重置其暂停状态
            WhiteNoiseCallbacks cb = new WhiteNoiseCallbacks(PlayService.this);
            for (AsmrMusic.WhiteNoise whiteNoise : whiteNoiseList) {
                String path = pathPrefix + whiteNoise;
                if (isActiveRelease) {
                    playTask.removePausedNoise(playData.getId(), path);
                }
                if (!playTask.isNoisePaused(playData.getId(), path)) {
                    IjkMediaPlayer smp = PlayerManager.getInstance().getPlayer(path);
                    if (smp != null) {
                        smp.start();
                    } else {
                        smp = PlayerManager.getInstance().createPlayer(this, path, null);
                        if (smp != null) {
                            smp.setLooping(true);
                            smp.setOnPreparedListener(cb);
                            smp.setOnErrorListener(cb);
                            smp.setOnCompletionListener(cb);
                        }
                    }
                }
            }
            // Restarts the one-second elapsed counter that pausePlayback stopped.
            scheduleProgressUpdate(playData);
        } else {
            // 已播放完毕，需要重新播放白噪音
            playWhiteNoise(playData);
        }
    }

    public final void skipToNext(boolean checkListPlay) {
        AsmrMusic playData = playTask.getPlayData();
        List<AsmrMusic> histories = playTask.getHistoryList();
        // After stepping back with the previous action, next first moves forward through history
        // without adding to it: with history [A, B, C] and B playing, C plays.
        int index = histories.lastIndexOf(playData);
        index++;
        if (index < histories.size()) {
            playMusic(histories.get(index));
        } else {
            AsmrMusic nextPlay;
            // Random mode draws from the pool unless checkListPlay forces list order; list order
            // wraps, and an item missing from the list gives indexOf -1 + 1 = 0, the first item.
            if (VolumeManager.getInstance().getPlayMode() == 4
                    && !checkListPlay) {
                nextPlay = pickRandomMusic();
            } else {
                List<AsmrMusic> playList = playTask.getPlayList();
                index = playList.indexOf(playData) + 1;
                index = index > playList.size() - 1 ? defaultIndex : index;
                nextPlay = playList.get(index);
            }

            playMusic(nextPlay);

            // History grows only when the chosen item differs from the one that was playing.
            if (!nextPlay.equals(playData)) {
                playTask.addHistory(nextPlay);
            }
        }
    }

    /**
     * 暂停播放
     */
    public void pausePlayback() {
        // Removing the progress callbacks freezes track progress and the scene's elapsed count;
        // the players are paused but kept, so resume can continue from the same point.
        progressHandler.removeCallbacksAndMessages(null);
        isPlaying = false;

        AsmrMusic music = playTask.getPlayData();
        if (music.isWhiteNoise()) {
            for (AsmrMusic.WhiteNoise whiteNoise : music.getWhiteNoise()) {
                String path = pathPrefix + whiteNoise.getPath();
                IjkMediaPlayer smp = PlayerManager.getInstance().getPlayer(path);
                if (smp != null) {
                    smp.pause();
                }
            }
        } else {
            String path = pathPrefix + music.getPath();
            IjkMediaPlayer smp = PlayerManager.getInstance().getPlayer(path);
            if (smp != null) {
                smp.pause();
            }
        }
        // Listeners and the notification icon are updated after isPlaying is false, so the icon
        // shows the paused state.
        PlaybackEvents.getInstance().notifyPause(music, "user pause");
        updateNotification(music);
    }

    /**
     * 继续播放
     */
    public void resumePlayback() {
        AsmrMusic music = playTask.getPlayData();
        if (!music.isWhiteNoise()) {
            String path = pathPrefix + music.getPath();
            IjkMediaPlayer smp = PlayerManager.getInstance().getPlayer(path);
            // A missing player means the track was released, so it restarts through playMusic and
            // returns before notifyPlay; otherwise it continues where it paused.
            if (smp == null) {
                playMusic(music);
                return;
            } else {
                smp.start();
                scheduleProgressUpdate(music);
            }
        } else {
            // Scenes resume through resumeWhiteNoise, which may also restart a finished scene from
            // zero.
            resumeWhiteNoise();
        }
        PlaybackEvents.getInstance().notifyPlay(music);
    }
}
