/*
 * Runs location tracking for a run, as a service that clients can bind to for a direct reference.
 * A start request begins a run only once: RunningManager builds the run data, an ongoing
 * notification shows distance, calories and time, and an AMap location client may be started. Each
 * fix from that client passes through locationListener, which drops early, untimed and low-trust
 * fixes, then uses an anchor and a pending candidate with PathFilter to decide which points reach
 * RunningManager. A tap on the notification is handled by a broadcast receiver. forceStop sends an
 * intent that removes the notification and releases the receiver, the callbacks and the service.
 */
package com.dalbevio.smartwear.running.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.dalbevio.smartwear.running.model.SportSettingConfig;
import com.dalbevio.smartwear.running.model.enums.ConnectWatchStatus;
import com.dalbevio.smartwear.running.model.enums.GoalType;
import com.dalbevio.smartwear.running.model.enums.RunningType;
import com.fuyunhealth.guard.R;

import app.core.framework.log.Logger;
import app.core.base.util.ScreenUtils;
import app.health.feature.running.PathFilter;
import app.health.feature.running.RunCallback;
import app.health.feature.running.callback.TrackCallback;
import app.common.feature.running.db.RunDatabase;
import app.core.feature.running.model.LocationData;
import app.health.feature.running.location.ErrorConsumer;
import app.health.feature.running.location.NotificationClickConsumer;
import app.health.feature.running.location.RunningManager;
import lib.core.app.util.AppStatusChecker;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class MapLocationService extends Service {
    public NotificationManager notificationManager;
    public Notification.Builder notificationBuilder;
    public RemoteViews remoteViews;
    public Notification notification;

    public AMapLocationClient locationClient;
    /**
     * Set from the start intent; together with watchStatus it decides whether phone location is
     * started.
     */
    public int runningType;
    /**
     * Set from the start intent; chooses which figure the notification shows in its first text
     * pair.
     */
    public int goalType;
    public ConnectWatchStatus watchStatus;
    public PathFilter pathFilter;

    /**
     * The last point passed to RunningManager, against which later fixes are judged; null until a
     * trusted fix arrives, and again after any loss.
     */
    public AMapLocation anchorLocation;
    /**
     * The newest trusted fix that has not yet been passed on; it is committed or replaced when the
     * next fix arrives.
     */
    public AMapLocation latestLocation;

    /**
     * Blocks a second run from starting while one is active; set in onStartCommand and cleared by
     * release.
     */
    public AtomicBoolean
            isRunning;

    public class LocationBinder extends Binder {
        public MapLocationService getService() {
            return MapLocationService.this;
        }

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new LocationBinder, through which the caller reaches this service
        // instance directly.
        return new LocationBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isRunning = new AtomicBoolean(false);
    }

    @Override
    public void onDestroy() {
        // Removes the notification, then stops and destroys the location client; both steps
        // tolerate fields that have already been cleared.
        removeNotification();
        super.onDestroy();
        releaseLocationClient();
        Logger.log("xyz","MapLocationService onDestroy");
    }

    /**
     * True while notificationClickReceiver is registered, so release unregisters it at most once.
     */
    public boolean receiverRegistered = false;
    /**
     * Counts the successful fixes dropped at the start; it is never reset, so only the first three
     * fixes of each service instance are skipped.
     */
    public int skippedFixes = 0;
    public AMapLocationListener locationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            try {
                // The return values of these getters are not used; an exception from any of them,
                // as from the rest of the handler, ends in the catch that treats the fix as lost.
                aMapLocation.getAccuracy();
                aMapLocation.getGpsAccuracyStatus();
                aMapLocation.getTrustedLevel();
                aMapLocation.getLocationQualityReport().getAdviseMessage();
                aMapLocation.getLocationQualityReport().getGPSStatus();
                aMapLocation.getConScenario();

                if (aMapLocation.getErrorCode() == 0) {
                    // 丢弃最开始的3个定位点
                    if (skippedFixes < 3) {
                        skippedFixes++;
                        return;
                    }
                    // A fix without a positive timestamp is dropped without touching the anchor or
                    // the candidate.
                    if (aMapLocation.getTime() <= 0) {
                        return;
                    }
                    // 可信度不是1或2的定位点按定位失败处理
                    if (aMapLocation.getTrustedLevel() != 1
                            && aMapLocation.getTrustedLevel() != 2) {
                        // A low-trust fix resets both anchor and candidate, so tracking restarts
                        // from the next trusted fix, which becomes a new anchor.
                        RunningManager.getInstance().notifyLocationLost(null);
                        anchorLocation = null;
                        latestLocation = null;
                        return;
                    }

                    if (anchorLocation == null) {
                        // 如果锚点位为空，则设置当前位置为锚点位
                        RunningManager.getInstance().addLocation(aMapLocation);
                        // The first trusted fix after a reset is passed on at once and becomes the
                        // anchor; it is never held as a candidate.
                        anchorLocation = aMapLocation;
                        return;
                    }

                    // Candidates are committed one fix late: the previous fix is judged by how the
                    // new fix relates to it and to the anchor.
                    if (latestLocation != null) {
                        // 再次处理偏移（通过3个点来计算当前点属于需要采集的点）
                        LatLng p1, p2, p3;

                        p1 = new LatLng(latestLocation.getLatitude(), latestLocation.getLongitude());
                        p2 = new LatLng(anchorLocation.getLatitude(), anchorLocation.getLongitude());
                        p3 = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                        float distance;
                        synchronized (pathFilter) {
                            // calculateDistance gets the candidate, the anchor and the new fix, in
                            // that order.
                            distance = PathFilter.calculateDistance(p1, p2, p3);
                        }

                        // Example: with anchor A, candidate B and new fix C, a result under 7 adds
                        // B to the track and makes B the anchor; a result of 7 or more drops B,
                        // keeps A, and lets C take B's place as candidate.
                        if (distance < 7) {
                            RunningManager.getInstance().addLocation(latestLocation);
                            anchorLocation = latestLocation;

                        }
                    }

                    // Every trusted fix after the anchor becomes the new candidate, whether or not
                    // the old candidate was committed.
                    latestLocation = aMapLocation;
                } else {
                    Logger.log("MapLocationService","location errCode = " + aMapLocation.getErrorCode());
                    // A location error is handled like a low-trust fix: RunningManager is told the
                    // signal is lost, and the filter state is reset.
                    RunningManager.getInstance().notifyLocationLost(null);
                    anchorLocation = null;
                    latestLocation = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                RunningManager.getInstance().notifyLocationLost(null);
                anchorLocation = null;
                latestLocation = null;
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // force_stop is handled before the isRunning check, so it also ends an active run.
        if (intent != null && intent.getBooleanExtra("force_stop", false)) {
            removeNotification();
            release();
            return START_NOT_STICKY;
        }

        // Further start requests are ignored while a run is active.
        if (isRunning.get()) {
            return START_NOT_STICKY;
        }
        try {
            // Set before setup begins; if setup throws, the catch calls release, which clears it
            // again.
            isRunning.set(true);

            Bundle bundle = null;
            if (intent != null) {
                bundle = intent.getExtras();
            }

            // The whole extras bundle, or null for a null intent, goes to RunningManager, which
            // builds the run data shown on the notification.
            LocationData runData = RunningManager.getInstance().initRunData(getApplicationContext(), bundle);
            runningType = intent.getIntExtra("running_type", RunningType.OUTDOOR.getCode());
            goalType = intent.getIntExtra("goal_type", GoalType.NONE.getCode());
            // Missing extras default to an outdoor run, no goal and the BUY watch status; these
            // values choose the notification layout and whether phone location starts.
            watchStatus = ConnectWatchStatus.valueOfCode(intent.getIntExtra("key_watch_status", ConnectWatchStatus.BUY.getCode()));
            showNotification(runData, intent.getIntExtra("key_follow_relation_type", 0));
            // true is passed on as syncPegasusDevice to RunningManager.startSport.
            startLocating(true);

        } catch (Exception e) {
            // Any failure during setup reports the location as lost and tears the service down.
            RunningManager.getInstance().notifyLocationLost(null);
            release();
            e.printStackTrace();
        }
        return START_NOT_STICKY;
    }

    /**
     * Sends a start intent instead of stopping directly, so the teardown runs inside the service's
     * own onStartCommand.
     */
    public static void forceStop(Context context) {
        try {
            Intent intent = new Intent(context, MapLocationService.class);
            intent.putExtra("force_stop", true);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showNotification(LocationData runData, int type) {
        try {
            // The manager, builder and views are created once and then reused; later calls only
            // refresh the views, until removeNotification or a failure clears them.
            if (notificationManager == null) {
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }

            if (notificationBuilder == null) {
                remoteViews = new RemoteViews(getPackageName(), R.layout.fd);
                remoteViews.setImageViewResource(R.id.l3, R.mipmap.b);
                notificationBuilder = AppStatusChecker.createNotificationBuilder(this, "星卫士跑步");
                // A tap broadcasts the action that notificationClickReceiver listens for, carrying
                // the follow relation type from the start intent.
                Intent intent1 = new Intent("action_click_run_notification");
                intent1.putExtra("key_follow_relation_type", type);
                // The same number, 11111112, serves as this request code and as the ID for
                // startForeground, notify, cancel and background location, so all of them address
                // one notification.
                PendingIntent intent = PendingIntent.getBroadcast(this, 11111112, intent1, 0);
                notificationBuilder.setContentIntent(intent);
                notificationBuilder.setSmallIcon(R.mipmap.b);
                notificationBuilder.setPriority(Notification.PRIORITY_DEFAULT);
                notificationBuilder.setOnlyAlertOnce(true);
                notificationBuilder.setOngoing(true);
                notificationBuilder.setContentTitle("星卫士跑步");
                notificationBuilder.setContentText("星卫士跑步正在进行中");
                notification = notificationBuilder.build();
                updateNotificationText(runData);
                // Below API level N the custom layout is set with setContent; from N on, with
                // setCustomContentView.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    notificationBuilder.setContent(remoteViews);
                } else {
                    notificationBuilder.setCustomContentView(remoteViews);
                }
                // From O on, the notification makes this a foreground service; on earlier levels
                // it is only posted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForeground(11111112, notificationBuilder.build());
                } else {
                    notificationManager.notify(11111112, notificationBuilder.build());
                }
                locationClient.enableBackgroundLocation(11111112, notification);
            }

            // 判断系统是否把app的通知关闭了，如返回false，则说明app的通知被关闭了，此处则不再走接下来的流程
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (!notificationManager.areNotificationsEnabled()) {
                    return;
                }
            }
            // When runData is null, the views are neither refreshed nor re-posted.
            if (runData != null && remoteViews != null) {
                updateNotificationText(runData);

                DisplayMetrics dm = this.getResources().getDisplayMetrics();
                float ratio = (float) dm.widthPixels / (float) dm.heightPixels;
                // Example: 600 by 1600 pixels gives 0.375, below 0.4, so the six text views get 8
                // and 11 sp; 720 by 1600 gives 0.45 and keeps the layout's own sizes.
                if (ratio < 0.4) {
                    // 屏幕比例小于0.4的细长型屏幕，缩小通知中的文字大小
                    remoteViews.setTextViewTextSize(R.id.a1f, TypedValue.COMPLEX_UNIT_SP, 8);
                    remoteViews.setTextViewTextSize(R.id.a1g, TypedValue.COMPLEX_UNIT_SP, 11);
                    remoteViews.setTextViewTextSize(R.id.a1j, TypedValue.COMPLEX_UNIT_SP, 8);
                    remoteViews.setTextViewTextSize(R.id.a1k, TypedValue.COMPLEX_UNIT_SP, 11);
                    remoteViews.setTextViewTextSize(R.id.a22, TypedValue.COMPLEX_UNIT_SP, 8);
                    remoteViews.setTextViewTextSize(R.id.a23, TypedValue.COMPLEX_UNIT_SP, 11);
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    notificationBuilder.setContent(remoteViews);
                } else {
                    notificationBuilder.setCustomContentView(remoteViews);
                }
                // Posting again under the same ID replaces the shown notification instead of
                // adding a new one.
                notificationManager.notify(11111112, notificationBuilder.build());
            }
        } catch (Exception e) {
            // Clearing these makes the next call rebuild the notification from scratch.
            notificationManager = null;
            notificationBuilder = null;
            remoteViews = null;
        }
    }

    /** The run's time on the notification, in the pair where updateNotificationText puts it. */
    public void updateTime(String displayTime) {
        if (remoteViews != null) {
            remoteViews.setTextViewText(goalType == GoalType.TIME.getCode() ? R.id.a1g : R.id.a23, displayTime);
            // Rebuilding from the builder posts the changed time under the notification's ID.
            notificationManager.notify(11111112, notificationBuilder.build());
        }
    }

    /**
     * Needs non-null remoteViews and runData; it only sets text, and the caller posts the
     * notification afterwards.
     */
    public final void updateNotificationText(LocationData runData) {
        // FLOOR truncates to two decimals, so the shown distance never rounds up: for example,
        // 1999 gives 1.99 and 1234 gives 1.23.
        DecimalFormat mileageFormat = new DecimalFormat("0.00");
        mileageFormat.setRoundingMode(RoundingMode.FLOOR);
        String mileage = mileageFormat.format((float) runData.distance / 1000);
        String time = ScreenUtils.formatDuration(runData.duration);


        // 根据目标类型填充通知栏各项文字
        if (goalType == GoalType.TIME.getCode()) {
            // Each goal type fills three pairs of views, string resources in a1f, a1j and a22 and
            // figures in a1g, a1k and a23. The goal's own figure goes in the first pair: time for
            // a TIME goal, calories for a CALORIES goal, distance otherwise. updateTime relies on
            // this placement.
            remoteViews.setTextViewText(R.id.a1j, getResources().getString(R.string.o5));
            remoteViews.setTextViewText(R.id.a1k, mileage);
            remoteViews.setTextViewText(R.id.a23, String.valueOf(runData.calories));
            remoteViews.setTextViewText(R.id.a22, getResources().getString(R.string.gt));
            remoteViews.setTextViewText(R.id.a1f, getResources().getString(R.string.q8));
            remoteViews.setTextViewText(R.id.a1g, time);
        } else if (goalType == GoalType.CALORIES.getCode()) {
            remoteViews.setTextViewText(R.id.a1f, getResources().getString(R.string.gt));
            remoteViews.setTextViewText(R.id.a1g, String.valueOf(runData.calories));
            remoteViews.setTextViewText(R.id.a1j, getResources().getString(R.string.o5));
            remoteViews.setTextViewText(R.id.a1k, mileage);
            remoteViews.setTextViewText(R.id.a22, getResources().getString(R.string.q8));
            remoteViews.setTextViewText(R.id.a23, time);
        } else {
            remoteViews.setTextViewText(R.id.a1f, getResources().getString(R.string.o5));
            remoteViews.setTextViewText(R.id.a1g, mileage);
            remoteViews.setTextViewText(R.id.a1j, getResources().getString(R.string.gt));
            remoteViews.setTextViewText(R.id.a1k, String.valueOf(runData.calories));
            remoteViews.setTextViewText(R.id.a22, getResources().getString(R.string.q8));
            remoteViews.setTextViewText(R.id.a23, time);
        }
    }

    public final void removeNotification() {
        // stopForeground(true) also removes a notification posted through startForeground; cancel
        // covers the levels before O, where it was only posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }

        if (notificationManager != null) {
            notificationManager.cancel(11111112);
        }
        // Nulling these lets a later showNotification build a fresh notification.
        notificationManager = null;
        notificationBuilder = null;
        remoteViews = null;
    }

    /**
     * Tears the run down in order. It clears isRunning, unregisters the click receiver, and drops
     * RunningManager's run and track callbacks and the setting-change listener. It then stops the
     * service and calls onDestroy, which removes the notification and the location client.
     */
    public final void release() {
        try {
            isRunning.set(false);
            if (receiverRegistered) {
                unregisterReceiver(notificationClickReceiver);
                receiverRegistered = false;
            }

            RunningManager runningManager = RunningManager.getInstance();
            List<RunCallback> runCallbacks = runningManager.runCallbacks;
            if (runCallbacks != null) {
                // Each list is cleared and its field nulled, so RunningManager holds no callbacks
                // from this run.
                runCallbacks.clear();
                runningManager.runCallbacks = null;
            }
            List<TrackCallback> trackCallbacks = runningManager.trackCallbacks;
            if (trackCallbacks != null) {
                trackCallbacks.clear();
                runningManager.trackCallbacks = null;
            }
            SportSettingConfig.getInstance().setOnSettingChangeListener(null);
            stopSelf();
            onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void startLocating(boolean syncPegasusDevice) {
        try {
            // The client and its options are set up once per service instance; later calls reuse
            // them.
            if (locationClient == null) {
                locationClient = new AMapLocationClient(getApplicationContext());

                AMapLocationClientOption option = new AMapLocationClientOption();
                option.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Sport);
                option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                option.setGpsFirst(true);
                // Network requests time out after 30000 ms, and fixes arrive every 2000 ms,
                // continuously rather than as a single fix.
                option.setHttpTimeOut(30000);

                option.setInterval(2000L);
                option.setOnceLocation(false);
                option.setWifiScan(true);


                option.setLocationCacheEnable(true);
                option.setSensorEnable(true);

                locationClient.setLocationOption(option);
                locationClient.setLocationListener(locationListener);
            }

            if (pathFilter == null) {
                pathFilter = new PathFilter();
            }

            // Registered on every call; receiverRegistered records this for release.
            registerReceiver(notificationClickReceiver, new IntentFilter("action_click_run_notification"));
            receiverRegistered = true;
            RunningManager.getInstance().startSport(syncPegasusDevice);

            // Phone location starts only for runs that are not indoor and have no connected watch;
            // otherwise the listener gets no fixes and no track points come from this service.
            if (runningType != RunningType.INDOOR.getCode() && watchStatus != ConnectWatchStatus.CONNECT) {
                locationClient.startLocation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void releaseLocationClient() {
        if (locationClient != null) {
            // The client is stopped, its background location disabled, and the client destroyed,
            // then nulled so that startLocating would build a new one.
            locationClient.stopLocation();

            locationClient.disableBackgroundLocation(true);

            locationClient.onDestroy();
            locationClient = null;
        }
    }

    /**
     * Handles taps on the run notification: it loads the current run from RunDatabase and passes
     * it, with this receiver's context and intent, to NotificationClickConsumer; load errors go to
     * ErrorConsumer.
     */
    public BroadcastReceiver notificationClickReceiver = new BroadcastReceiver() {
        public static final int DEFAULT_CODE = 0;

        @Override
        public void onReceive(Context context, Intent intent) {
            // 读取当前跑步数据后处理通知点击
            RunDatabase.getInstance().loadCurrentRun().subscribe(new NotificationClickConsumer(this, context, intent)
                    , ErrorConsumer.INSTANCE
                    , io.reactivex.internal.functions.Functions.EMPTY_ACTION
                    , io.reactivex.internal.functions.Functions.emptyConsumer());

        }
    };

}
