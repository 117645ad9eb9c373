/*
 * Runs an outdoor or cycling workout screen on two AMap maps: a texture map that follows the live
 * position, and a second, gesture-free map that shows the track and is captured as a screenshot
 * when the run ends. Position and time updates come in through onRunStatusChanged and onTimeTick.
 * These refresh both info views, report the location through RunManager and move the live map.
 * Ending a run passes through finishRun, then the screenshot upload in onWatchLost, then
 * onPendingResume and onRunEndResult, and finally finishAndSaveRun, which shows a toast, stops
 * RunManager and closes the screen. Nearly every step branches on whether a watch is connected and
 * whether the run type is indoor or cycling.
 */
package com.dalbevio.smartwear.running.activity;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.framework.network.response.BaseApiData;
import com.dalbevio.smartwear.activity.WebViewActivity;
import com.dalbevio.smartwear.running.model.RunningDbModel;
import com.dalbevio.smartwear.running.model.enums.GoalType;
import com.dalbevio.smartwear.running.model.enums.RunningType;
import com.dalbevio.smartwear.running.service.MapLocationService;
import com.dalbevio.smartwear.running.widget.GpsView;
import com.dalbevio.smartwear.running.widget.ReadyGoView;
import com.dalbevio.smartwear.running.widget.RunningMainButtonView;
import com.dalbevio.smartwear.running.widget.RunningMainInfoView;
import com.dalbevio.smartwear.running.widget.RunningSmallInfoView;

import app.core.framework.AppSettingsNavigator;
import app.core.framework.log.Logger;
import lib.common.base.permission.PermissionCallback;
import app.core.framework.screen.ScreenHelper;
import lib.core.framework.dialog.ConfirmDialogs;
import app.core.base.util.ScreenUtils;
import lib.core.framework.watch.WatchStatusHelper;
import app.common.feature.running.RunManager;
import lib.core.app.running.ui.CaptureSubscriber;
import lib.core.app.running.ui.CameraChangeListener;
import lib.core.app.running.ui.GpsTickRunnable;
import lib.core.app.running.ui.MusicPopListener;
import lib.core.app.running.ui.PermissionRequestCallback;
import lib.core.app.running.ui.RunningLocationListener;
import lib.core.app.running.ui.SetRunningErrorHandler;
import lib.core.app.running.ui.ShareErrorHandler;
import lib.core.app.running.ui.TouchBlocker;
import app.common.feature.running.db.RunDatabase;
import lib.core.app.running.callback.RunningCallback;
import app.core.feature.running.model.LocationData;
import lib.core.app.running.follow.FollowCallback;
import app.common.feature.running.follow.FollowManager;
import lib.core.app.running.record.RunRecordConverter;
import lib.core.app.running.map.MapHelper;
import lib.core.app.running.map.MapReadyRunnable;
import lib.core.app.running.map.RunningDialogs;
import shared.core.app.config.AppConfig;
import lib.core.app.util.AppStatusChecker;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * The activity registers itself as the click handler, the run callback, the follow callback and
 * the GPS-view listener, so every run event arrives at one of its overrides.
 */
public class RunningOutdoorActivity extends BaseRunningActivity implements View.OnClickListener, RunningCallback, FollowCallback, GpsView.OnGpsStateChangeListener, GpsView.OnListener, ConfirmDialogs.OnConfirmListener {

    /**
     * Live map. Its lifecycle is forwarded from each activity lifecycle method, and each call is
     * null-checked.
     */
    public TextureMapView textureMapView;
    /**
     * Track map. onCreate sets it up as a static view, and onWatchLost captures it as the run
     * thumbnail.
     */
    public MapView mapView;
    public AMapLocationClient locationClient;
    public static final int DEFAULT_VALUE2 = 0;
    public boolean isFirstLocate = true;
    /**
     * Assigned only in cleanupRun. GPS ticks are posted on it.
     */
    public Handler handler;
    public GpsView gpsView;
    public RunningSmallInfoView smallInfoView;
    public int elapsedSeconds = 0;
    /**
     * Holds the single GpsTickRunnable that is pending, so it can be removed before a new one is
     * posted or when resources are released.
     */
    public Runnable tickRunnable;
    /**
     * Created lazily by getMapHelper. Read it through that getter rather than directly.
     */
    public MapHelper mapHelper;
    /**
     * Created lazily by getTrackMapHelper. It is kept separate from mapHelper so that each map
     * keeps its own state.
     */
    public MapHelper trackMapHelper;
    /**
     * Last valid position from onRunStatusChanged. The recenter button moves the live map here. It
     * stays null until the first valid fix.
     */
    public LatLng lastLatLng;
    public ImageView shareButton;
    public View popupMask;
    public ConstraintLayout rootLayout;
    /**
     * Set to true once onPendingResume starts ending the run.
     */
    public boolean stopRequested;

    @Override
    public void loadRunParams(Bundle bundle) {
        // The base class reads the run parameters first. Only after that are goalType and the
        // watch state ready to pass to the small info view.
        super.loadRunParams(bundle);
        this.smallInfoView.setGoal(this.goalType);
        this.smallInfoView.setConnectWatch(this.isWatchConnected());
    }

    @Override
    public void bindViews() {
        super.bindViews();
        // The recenter button. Its taps are handled in onClick.
        this.findViewById(com.fuyunhealth.guard.R.id.mj).setOnClickListener(this);
        this.gpsView = (GpsView)this.findViewById(com.fuyunhealth.guard.R.id.jt);
        this.rootLayout = this.findViewById(com.fuyunhealth.guard.R.id.gd);
        this.smallInfoView = (RunningSmallInfoView)this.findViewById(com.fuyunhealth.guard.R.id.wl);
        this.textureMapView = this.findViewById(com.fuyunhealth.guard.R.id.rl);
        this.mapView = this.findViewById(com.fuyunhealth.guard.R.id.rj);
        this.shareButton = this.findViewById(com.fuyunhealth.guard.R.id.m7);
        this.popupMask = this.findViewById(com.fuyunhealth.guard.R.id.cm);
        this.gpsView.setOnGpsStateChangeListener(this);
        this.gpsView.setOnListener(this);
        this.buttonView.setOnMusicPopListener(new MusicPopListener(this));
        // throttleFirst lets only the first tap in each one-second window through. This keeps a
        // double tap from starting two screenshot captures.
        AppStatusChecker.clicks(this.shareButton).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new CaptureSubscriber(this), Throwable::printStackTrace, io.reactivex.rxjava3.internal.functions.Functions.EMPTY_ACTION);
        AppStatusChecker.clicks(this.findViewById(com.fuyunhealth.guard.R.id.a7p)).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new io.reactivex.rxjava3.functions.Consumer<Object>() {
            @Override
            public void accept(Object value) throws Throwable {
               // The page URL comes from the "setrunning" entry in AppConfig. A query string is
               // added only when person is set, for example
               // "?personId=P&followRelationType=2&connectWatch=0&runType=C"; otherwise the bare
               // URL is opened.
               WebViewActivity.start(RunningOutdoorActivity.this, (String) AppConfig.getInstance().urls.get("setrunning") + (RunningOutdoorActivity.this.person != null ? "?personId=" + RunningOutdoorActivity.this.person.getPersonId() + "&followRelationType=" + RunningOutdoorActivity.this.person.getFollowRelationType() + "&connectWatch=" + (RunningOutdoorActivity.this.isWatchConnected() ? "1" : "0") + "&runType=" + RunningOutdoorActivity.this.runningType.getCode() : ""));
            }
        }, SetRunningErrorHandler.INSTANCE, io.reactivex.rxjava3.internal.functions.Functions.EMPTY_ACTION);
        AppStatusChecker.clicks(this.findViewById(com.fuyunhealth.guard.R.id.a7q)).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new io.reactivex.rxjava3.functions.Consumer<Object>() {
            @Override
            public void accept(Object value) throws Throwable {
                // With a watch connected, the share-location page opens at once. Without one, the
                // permission state decides whether to open the location settings or to request the
                // permission.
                if (!RunningOutdoorActivity.this.isWatchConnected()) {
                    if (!AppStatusChecker.hasLocationPermission(RunningOutdoorActivity.this)) {
                        AppStatusChecker.openLocationSettings(RunningOutdoorActivity.this);
                    } else {
                        AppStatusChecker.requestLocationPermission(RunningOutdoorActivity.this, new PermissionRequestCallback(RunningOutdoorActivity.this));
                    }
                } else {
                    RunningOutdoorActivity.openShareLocation(RunningOutdoorActivity.this);
                }
            }
        }, ShareErrorHandler.INSTANCE, io.reactivex.rxjava3.internal.functions.Functions.EMPTY_ACTION);
        this.rootLayout.setOnTouchListener(TouchBlocker.INSTANCE);
        float scale = ScreenUtils.getScale(this);
        int statusBarHeight = ScreenHelper.getInstance().getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams gpsLayoutParams = (ViewGroup.MarginLayoutParams)this.gpsView.getLayoutParams();
        // The status bar height is added before scaling, so the scale applies to it too. For
        // example, a 20 margin with a 24 status bar and a 1.5 scale gives (20+24)*1.5 = 66.
        gpsLayoutParams.topMargin += statusBarHeight;
        gpsLayoutParams.topMargin = (int)((float)gpsLayoutParams.topMargin * scale);

        // Adjust the layout for wide or narrow screens
        float aspectRatio = (float)this.getWindowManager().getDefaultDisplay().getWidth() / (float)this.getWindowManager().getDefaultDisplay().getHeight();
        // The ratio is width over height. For example, 1080x1440 gives 0.75, above 0.7, so the
        // wide branch runs. 1080x2880 gives 0.375, below 0.4, so the narrow branch runs. Ratios
        // between the two leave the layout unchanged.
        if (aspectRatio > 0.7F) {
            ScreenUtils.setMapHeightDp(120.0F);
            this.infoView.applyTextShadow();
            RunningSmallInfoView smallView = this.smallInfoView;
            // A shadow color of 0 is fully transparent, so these calls only reset the shadow layer
            // of the small info view's text.
            smallView.mainValueView.setShadowLayer(2.0F, 0.0F, 0.0F, 0);
            smallView.titleView.setShadowLayer(2.0F, 0.0F, 0.0F, 0);
            smallView.subValueView.setShadowLayer(2.0F, 0.0F, 0.0F, 0);
            smallView.subTitleView.setShadowLayer(2.0F, 0.0F, 0.0F, 0);
            this.watchInfoView.shrink();
            ConstraintLayout.LayoutParams watchLayoutParams = (ConstraintLayout.LayoutParams)this.watchInfoView.getLayoutParams();
            // Integer math shrinks the margin to two thirds, rounding down. For example, 30
            // becomes 20, and 31 also becomes 20 (62/3).
            watchLayoutParams.topMargin = watchLayoutParams.topMargin * 2 / 3;
        } else if (aspectRatio < 0.4F) {
            ScreenUtils.setMapHeightDp(80.0F);
        }

    }

    @Override
    public int getLayoutId() {
        return com.fuyunhealth.guard.R.layout.bc;
    }


    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // When the intent asks for a forced stop, the method returns right after the base
        // onCreate. The maps, the follow manager and the track map setup are then skipped.
        if (this.getIntent().getBooleanExtra("force_stop", false)) {
            return;
        }

        if (this.textureMapView != null) {
            this.textureMapView.onCreate(bundle);
        }

        if (this.mapView != null) {
            this.mapView.onCreate(bundle);
        }
        // The activity is passed as both the context and the FollowCallback, so follow results
        // come back to the overrides below.
        this.followManager = new FollowManager(this, this);

        MapHelper trackHelper = this.getTrackMapHelper();
        MapView trackMapView = this.mapView;

        //加载初始地图
        com.amap.api.maps.AMap map;
        map = trackMapView.getMap();

        // The stroke and fill are transparent, which hides the accuracy circle.
        // showMyLocation(false) also hides the custom icon on this track map.
        MyLocationStyle style = new MyLocationStyle();
        style.strokeColor(Color.TRANSPARENT);
        style.radiusFillColor(Color.argb(0, 0, 0, 0));
        style.myLocationType(4);
        style.strokeWidth(1f);

        Bitmap icon = BitmapFactory.decodeResource(trackHelper.activity.getResources(), com.fuyunhealth.guard.R.drawable.p7);
        style.myLocationIcon(BitmapDescriptorFactory.fromBitmap(icon));
        style.showMyLocation(false);
        map.setMyLocationStyle(style);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setCompassEnabled(false);
        map.getUiSettings().setLogoBottomMargin(-50);
        map.setMyLocationEnabled(true);
        // All gestures are disabled, so the track map stays exactly where the helper puts it, both
        // for display and for the screenshot.
        map.getUiSettings().setAllGesturesEnabled(false);
        map.setMapType(4);
        // Posting to the view defers the helper's ready step until the view has handled its
        // pending layout messages.
        trackMapView.post(new MapReadyRunnable(trackHelper, trackMapView));
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        if (this.locationClient != null) {
            this.locationClient.onDestroy();
        }

        if (this.tickRunnable != null) {
            this.handler.removeCallbacks(this.tickRunnable);
        }

        if (this.gpsView != null) {
            this.gpsView.release();
        }

        this.gpsView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Flag 128 is the platform's keep-screen-on window flag. It is set only while a cycling
        // run is in the foreground and cleared again in onPause.
        if (this.runningType == RunningType.CYCLING) {
            this.getWindow().addFlags(128);
        }

        if (this.textureMapView != null) {
            this.textureMapView.onResume();
        }

        if (this.mapView != null) {
            this.mapView.onResume();
        }

        // GPS searching restarts only for outdoor runs without a watch, and only once the ready-go
        // countdown view is hidden.
        if (this.gpsView != null && this.runningType != RunningType.INDOOR && !this.isWatchConnected()) {
            ReadyGoView goView = this.readyGoView;
            if (goView != null && goView.hidden) {
                this.gpsView.startGpsLocating();
            }
        }

        if (this.runningType != RunningType.INDOOR) {
            RunningMainInfoView mainInfoView = this.infoView;
            if (mainInfoView != null) {
                mainInfoView.isQualifiedRun();
            }
        }
        if (this.textureMapView != null) {
            MapHelper helper = this.getMapHelper();
            com.amap.api.maps.AMap map = this.textureMapView.getMap();
            boolean watchConnected = this.isWatchConnected();
            // Gives the helper a fresh empty track listener and marks it not ready before
            // redrawing. The returning screen then repaints the whole track on the live map.
            helper.trackListener = new MapHelper.TrackListener() {};
            helper.ready = false;
            helper.drawTrack(map, false, true, watchConnected);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.runningType == RunningType.CYCLING) {
            this.getWindow().clearFlags(128);
        }

        if (this.textureMapView != null) {
            this.textureMapView.onPause();
        }

        if (this.mapView != null) {
            this.mapView.onPause();
        }

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (this.textureMapView != null) {
            this.textureMapView.onSaveInstanceState(bundle);
        }

        if (this.mapView != null) {
            this.mapView.onSaveInstanceState(bundle);
        }

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        int screenHeightDp = configuration.screenHeightDp;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.textureMapView != null) {
            this.textureMapView.onDestroy();
        }

        if (this.mapView != null) {
            this.mapView.onDestroy();
        }

    }

    @Override
    public boolean shouldAutoPause() {
        // Auto pause is allowed only when both the GPS permission is granted and the location
        // service is on.
        return AppStatusChecker.hasGpsPermission(this) && AppStatusChecker.isLocationServiceOn(this);
    }

    @Override
    public void onAction() {
        if (AppStatusChecker.hasLocationPermission(this)) {
            AppStatusChecker.openLocationSettings(this);
            return;
        }

        AppStatusChecker.requestLocationPermission(this, new PermissionCallback() {
            @Override
            public void onGranted(String[] permissions, int grantedCount) {

            }

            @Override
            public void onDenied(String[] permissions, int grantedCount) {
            }
        });
    }

    @Override
    public void onWatchPause() {
        // For outdoor runs that count as qualified, the overlay on the track map is refreshed when
        // the watch pauses.
        super.onWatchPause();
        if (this.runningType != RunningType.INDOOR) {
            RunningMainInfoView mainInfoView = this.infoView;
            if (mainInfoView != null && mainInfoView.isQualifiedRun()) {
                MapHelper trackHelper = this.getTrackMapHelper();
                trackHelper.refreshOverlay(this.mapView.getMap(), true, false, this.isWatchConnected());
            }
        }

    }

    @Override
    public void setupWatchMode() {
        // With a watch connected, the phone GPS indicator is hidden (8 is View.GONE) and released
        // before the base class sets up watch mode.
        if (this.isWatchConnected()) {
            LinearLayout gpsLayout = this.gpsView;
            if (gpsLayout != null) {
                gpsLayout.setVisibility(8);
                this.gpsView.release();
            }
        }
        super.setupWatchMode();
    }

    @Override
    public void onTimeTick(long time) {
        // Any exception is swallowed, so one failed tick does not stop the next. The location is
        // reported only while the screen is on or a watch is connected, and only when both
        // infoView and person exist.
        try {
            ScreenUtils.updateTimeDisplay(time);
            this.infoView.setTime(time);
            this.smallInfoView.setTime(time);
            if ((this.screenOn || this.isWatchConnected()) && this.infoView != null && this.person != null) {
                RunManager manager = RunManager.getInstance();
                LocationData locationData = this.infoView.getLocationData();
                int followRelationType = this.person.getFollowRelationType();
                manager.reportLocation(locationData, followRelationType);
            }

        } catch (Exception ignored) {
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == com.fuyunhealth.guard.R.id.mj) {
            com.amap.api.maps.AMap map = this.textureMapView.getMap();

            // changeLatLng moves only the center and keeps the current zoom.
            CameraUpdate cameraUpdate = CameraUpdateFactory.changeLatLng(this.lastLatLng);
            map.moveCamera(cameraUpdate);
        }

    }

    @Override
    public void onGpsStateChanged(int state) {
        // Any GPS state other than 1 shows the GPS dialog, but only for outdoor runs without a
        // watch.
        if (state != 1 && this.runningType != RunningType.INDOOR && !this.isWatchConnected()) {
            RunningDialogs.showGpsDialog(this);
        }

        if (!this.isWatchConnected()) {
            // The previous tick is removed before the new one is posted, so at most one GPS tick
            // is pending, one second out.
            if (this.tickRunnable != null) {
                this.handler.removeCallbacks(this.tickRunnable);
            }

            this.tickRunnable = new GpsTickRunnable(this);
            this.handler.postDelayed(this.tickRunnable, 1000L);
        }

    }

    @Override
    public void onRunEndResult(BaseApiData result) {
        // A failed result without a watch shows an error toast and the screen stays open, except
        // for code 13001, which is handled like a success.
        if (!this.isFinishing()) {
            Logger.d("dev", "结束运动返回----->code=" + result.getCode() + ", success=" + result.isSuccess());
            this.enableAutoResume();
            if (!result.isSuccess() && result.getCode() != 13001 && !this.isWatchConnected()) {
                ScreenUtils.showToast(this, this.getResources().getString(com.fuyunhealth.guard.R.string.kd), 1);
            } else {
                RunningDialogs.hideLoading(this, this.isWatchConnected());
                // When a goal is set and reached, the goal popup is shown. RunManager is stopped
                // right away, but saving and finishing wait until the popup is dismissed.
                if (this.goalType != GoalType.NONE && this.infoView.isGoalReached()) {
                    if (this.gpsView != null) {
                        this.gpsView.release();
                    }

                    PopupWindow goalPopup;
                    if (this.goalType == GoalType.DISTANCE) {
                        // The distance goal is parsed as a double and formatted with
                        // DECIMAL_FORMAT. The time goal is seconds divided by 60 with integer
                        // division, so "1800" gives 30 minutes and "90" gives 1. The calorie goal
                        // is shown as given.
                        goalPopup = AppStatusChecker.showDistancePopup(this, String.format(AppStatusChecker.getRunTypeName(this.runningType) + "%s公里", DECIMAL_FORMAT.format(Double.parseDouble(this.goalValue))), false);
                    } else if (this.goalType == GoalType.TIME) {
                        goalPopup = AppStatusChecker.showTimePopup(this, String.format(AppStatusChecker.getRunTypeName(this.runningType) + "%d分钟", Integer.parseInt(this.goalValue) / 60), false);
                    } else {
                        goalPopup = AppStatusChecker.showCaloriesPopup(this, String.format("消耗%s千卡", this.goalValue), false);
                    }

                    // 0 is View.VISIBLE. The mask stays up behind the popup until the dismiss
                    // listener hides it again.
                    this.popupMask.setVisibility(0);
                    goalPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            RunningOutdoorActivity.this.finishAndSaveRun();
                            RunningOutdoorActivity.this.popupMask.setVisibility(8);
                        }
                    });
                    this.pendingFlag = false;
                    // The record is discarded when a watch is connected or the run does not
                    // qualify.
                    boolean discard = this.isWatchConnected() || !this.infoView.isQualifiedRun();
                    RunManager.getInstance().stopRunning(this, discard, true);
                } else {
                    this.finishAndSaveRun();
                }
            }

        }
    }

    @Override
    public void onWatchLost() {
        // With a watch, only an existing screenshot file is uploaded. Without one, the track map
        // is captured if its helper is ready. Otherwise a synthetic success is fed to
        // onSubmitResult.
        if (this.isWatchConnected()) {
            String screenshotPath = this.getScreenshotPath();
            if ((new File(screenshotPath)).exists()) {
                this.followManager.uploadThumbnail(this.runId, this.person.getPersonId(), this.getScreenshotPath());
            } else {
                Logger.d("dev", "本地没有缩略图文件");
            }
        } else if (this.getTrackMapHelper().ready) {
            com.amap.api.maps.AMap map = this.mapView.getMap();
            map.getMapScreenShot(new AMap.OnMapScreenShotListener() {
                @Override
                public void onMapScreenShot(Bitmap bitmap) {
                }

                @Override
                public void onMapScreenShot(Bitmap bitmap, int status) {
                    Logger.d("dev", "高德地图截屏status-------->" + status);

                    try {
                        // A status of 0 is treated as a failed capture. It goes straight to
                        // onPendingResume and skips the upload.
                        if (status == 0) {
                            RunningOutdoorActivity.this.onPendingResume();
                            return;
                        }

                        String screenshotPath = RunningOutdoorActivity.this.getScreenshotPath();
                        File screenshotFile = new File(screenshotPath);
                        // Any old file at the path is deleted first, so a stale screenshot from an
                        // earlier capture is never uploaded.
                        if (screenshotFile.exists()) {
                            screenshotFile.delete();
                        }

                        if (AppStatusChecker.saveBitmap(bitmap, screenshotPath)) {
                            RunningOutdoorActivity.this.followManager.uploadThumbnail(RunningOutdoorActivity.this.runId, RunningOutdoorActivity.this.person.getPersonId(), screenshotPath);
                        }
                    } catch (Exception ignored) {
                    }

                }
            });
        } else {
            // A synthetic success with code 0 lets the flow continue as if the upload had
            // completed.
            BaseApiData result = new BaseApiData();
            result.setSuccess(true);
            result.setCode(0);
            this.onSubmitResult(result);
        }

    }

    @Override
    public void finishRun(boolean stopWatch) {
        // Without a person, a follow manager and an info view, the run is just saved and closed.
        if (this.person != null && this.followManager != null && this.infoView != null) {
            // The run id falls back to the "running_id" intent extra when it is empty.
            if (TextUtils.isEmpty(this.runId)) {
                this.runId = this.getIntent().getStringExtra("running_id");
            }

            if (this.isWatchConnected()) {
                if (this.runningType != RunningType.INDOOR) {
                    this.onWatchLost();
                }

                if (AppSettingsNavigator.isNetworkConnected(this)) {
                    // The duration is kept in milliseconds and sent in seconds; for example,
                    // 125400 ms becomes 125.
                    this.followManager.submitRunData(this.runId, this.person.getPersonId(), false, this.infoView.getLocationData().duration / 1000L, this.infoView.getLocationData().distance, this.infoView.getLocationData().calorie, this.infoView.isQualifiedRun());
                } else {
                    BaseApiData result = new BaseApiData();
                    result.setSuccess(true);
                    result.setCode(0);
                    // Offline with a watch, a synthetic success moves straight on to
                    // onRunEndResult.
                    this.onRunEndResult(result);
                }
            } else if (!stopWatch) {
                // Without a watch and without a watch stop request, the data is submitted only
                // when online, but the run is saved and closed in either case.
                if (AppSettingsNavigator.isNetworkConnected(this)) {
                    this.followManager.submitRunData(this.runId, this.person.getPersonId(), false, this.infoView.getLocationData().duration / 1000L, this.infoView.getLocationData().distance, this.infoView.getLocationData().calorie, this.infoView.isQualifiedRun());
                }

                this.finishAndSaveRun();
                RunningDialogs.hideLoading(this, this.isWatchConnected());
            } else {
                // After a stop request, auto resume is turned off and resumePending is set. For
                // online outdoor runs, the end of the run then goes through the screenshot upload;
                // otherwise it goes straight to onPendingResume.
                WatchStatusHelper.requestWatchStop(this);
                RunningMainButtonView mainButtonView = this.buttonView;
                if (mainButtonView != null) {
                    mainButtonView.setCanAutoResume(false);
                }

                this.resumePending = true;
                if (this.runningType != RunningType.INDOOR && AppSettingsNavigator.isNetworkConnected(this)) {
                    this.onWatchLost();
                } else {
                    this.onPendingResume();
                }
            }
        } else {
            this.finishAndSaveRun();
        }
    }

    @Override
    public void onRunStatusChanged(LocationData locationData) {
        // Any exception is swallowed, so one bad update does not break the following ones.
        try {
            float accuracy = locationData.accuracy;
            com.amap.api.maps.model.LatLng position = new com.amap.api.maps.model.LatLng(locationData.latitude, locationData.longitude);

            // Only valid coordinates replace lastLatLng, so the recenter button keeps the last
            // good position through bad fixes.
            if (AppStatusChecker.isValidLatLng(position)) {
                this.lastLatLng = position;
            }

            this.infoView.setData(locationData);
            this.smallInfoView.setData(locationData);
            this.gpsView.setGpsState(locationData.accuracy);
            if (this.screenOn || this.isWatchConnected()) {
                RunManager manager = RunManager.getInstance();
                int followRelationType = this.person.getFollowRelationType();
                MapLocationService locationService = manager.locationService;
                if (locationService != null) {
                    locationService.showNotification(locationData, followRelationType);
                }
            }

            // The map is updated only while BaseActivity.backKeyEnabled is set. Without a watch,
            // it follows the new location; with a watch, the whole track is redrawn instead.
            if (BaseActivity.backKeyEnabled) {
                if (!this.isWatchConnected()) {
                    this.getMapHelper().updateLocation(this.textureMapView.getMap(), locationData, false, true);
                } else {
                    this.getMapHelper().drawTrack(this.textureMapView.getMap(), false, true, true);
                }
            }

        } catch (Exception ignored) {
        }
    }

    @Override
    public void cleanupRun() {
        // The handler is created here, so the GPS ticks posted later depend on this method having
        // run.
        this.handler = new Handler();
        com.amap.api.maps.AMap map = this.textureMapView.getMap();
        // The location style is chosen by watch state: 4 without a watch and 5 with one.
        // My-location is enabled only without a watch.
        com.amap.api.maps.model.MyLocationStyle style = this.getMapHelper().getLocationStyle(!this.isWatchConnected() ? 4 : 5);
        map.setMyLocationStyle(style);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setCompassEnabled(false);
        map.getUiSettings().setLogoBottomMargin(-80);
        map.setMyLocationEnabled(!this.isWatchConnected());
        map.getUiSettings().setTiltGesturesEnabled(false);

        // The camera listener and the AMap location client exist only without a watch. A failure
        // to create the client is printed and does not stop the setup.
        if (!this.isWatchConnected()) {
            map.setOnCameraChangeListener(new CameraChangeListener(this, map));

            try {
              this.locationClient = new AMapLocationClient(this.getApplicationContext());
                this.locationClient.setLocationListener(new RunningLocationListener(this));
                this.locationClient.startLocation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            this.getMapHelper().loadTrack(this.textureMapView.getMap(), this.showGpsTip, this.isWatchConnected(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (this.runningType != RunningType.INDOOR && !this.isWatchConnected()) {
            this.gpsView.startGpsLocating();
        }

        super.cleanupRun();
        if (this.runningType != RunningType.INDOOR && !this.isWatchConnected()) {
            this.gpsView.startGpsLocating();
        }

        // With a watch, the callback is called directly with one permission granted out of one, so
        // the run starts without asking. The other branches ask for permissions by run type:
        // indoor runs ask only when the GPS permission is missing, cycling asks for location, and
        // other runs ask for background permission.
        if (this.isWatchConnected()) {
            PermissionCallback callback = this.permissionCallback;
            String[] permissions = new String[]{"android.permission.ACCESS_FINE_LOCATION"};
            callback.onGranted(permissions, 1);
        } else if (this.runningType == RunningType.INDOOR) {
            if (AppStatusChecker.hasGpsPermission(this)) {
                PermissionCallback callback = this.permissionCallback;
                String[] permissions = new String[]{"android.permission.ACCESS_FINE_LOCATION"};
                callback.onGranted(permissions, 1);
            } else {
                AppStatusChecker.requestLocationWithDialog(this, true, this.permissionCallback);
            }
        } else if (this.runningType == RunningType.CYCLING) {
            AppStatusChecker.requestLocationPermission(this, this.permissionCallback);
        } else {
            AppStatusChecker.requestBackgroundPermission(this, this.permissionCallback);
        }

    }

    public final void finishAndSaveRun() {
        // Picks the end toast by watch state, network state and whether the run qualifies. Then it
        // stops RunManager and always finishes the activity.
        this.enableAutoResume();
        if (this.infoView != null) {
            if (!this.isWatchConnected()) {
                if (this.infoView.isQualifiedRun()) {
                    // Only a qualified run without a watch opens the result screen, with the
                    // duration converted from milliseconds to whole seconds.
                    RunningOutdoorResultActivity.startWithTotalTime(this, this.runId, this.person.getPersonId(), (int)(this.infoView.getLocationData().duration / 1000L), String.valueOf(this.person.getFollowRelationType()), true, this.runningType.getCode());
                    if (!AppSettingsNavigator.isNetworkConnected(this)) {
                        AppStatusChecker.showToast(this, this.getResources().getString(com.fuyunhealth.guard.R.string.km), 0);
                    } else {
                        AppStatusChecker.showToast(this, "运动已结束，本次运动记录已保存成功", 1);
                    }
                } else {
                    AppStatusChecker.showToast(this, "运动已结束，本次运动记录视为无效", 1);
                }
            } else if (AppSettingsNavigator.isNetworkConnected(this)) {
                if (this.infoView.isQualifiedRun()) {
                    AppStatusChecker.showToast(this, "星卫士手表运动已结束，请稍后至运动记录查看", 1);
                } else {
                    AppStatusChecker.showToast(this, "运动已结束，本次运动记录视为无效", 1);
                }
            } else {
                ScreenUtils.showToast(this, this.getResources().getString(com.fuyunhealth.guard.R.string.kr), 1);
            }

            boolean discard = this.isWatchConnected() || !this.infoView.isQualifiedRun();
            RunManager.getInstance().stopRunning(this, discard, true);
        }

        // With a watch, the exit slide animation is queued on the UI thread after finish.
        if (this.isWatchConnected()) {
            this.finish();
            this.runOnUiThread((Runnable)(() -> {
                this.overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_right_out);
            }));
        } else {
            this.finish();
        }

    }

    @Override
    public void onRecordLoaded(RunningDbModel model) {
        this.smallInfoView.setGoal(this.goalType);
        // The stored duration is in seconds and setTime takes milliseconds; for example, 125
        // becomes 125000.
        this.smallInfoView.setTime(model.getDuration() * 1000L);
        this.smallInfoView.setConnectWatch(this.isWatchConnected());
        this.smallInfoView.setData(RunRecordConverter.getInstance().convert(model));
    }

    @Override
    public void onPendingResume() {
        this.stopRequested = true;
        // Online, the run end is sent to the server. Offline, the track is cleared from the track
        // map, the local run is deleted, and a synthetic success is fed to onRunEndResult.
        if (AppSettingsNavigator.isNetworkConnected(this)) {
            AppStatusChecker.sendRunEnd(this.runId, true);
        } else {
            this.getTrackMapHelper().clearTrack(this.mapView.getMap());
            RunDatabase.getInstance().deleteRun(this.runId);
            BaseApiData result = new BaseApiData();
            result.setSuccess(true);
            result.setCode(0);
            this.onRunEndResult(result);
        }

    }

    @Override
    public void onSubmitResult(BaseApiData result) {
        // Ignored while finishing or when a watch is connected. Otherwise the run always goes on
        // to end, and the screenshot is shared only when the result is present and successful.
        if (!this.isFinishing() && !this.isWatchConnected()) {
            this.onPendingResume();
            if (result != null && result.isSuccess()) {
                ScreenUtils.shareFile(this.getScreenshotPath());
            }

        }
    }

    public final MapHelper getTrackMapHelper() {
        if (this.trackMapHelper == null) {
            // Built with the runId and runningType current at the first call. Values assigned
            // later are not applied to the existing helper.
            this.trackMapHelper = new MapHelper(this, this.runId, this.runningType);
        }

        return this.trackMapHelper;
    }

    public final MapHelper getMapHelper() {
        if (this.mapHelper == null) {
            this.mapHelper = new MapHelper(this, this.runId, this.runningType);
        }

        return this.mapHelper;
    }

    public final String getScreenshotPath() {
        // The path is derived from runId, so every capture of one run uses the same file.
        return MapHelper.getScreenshotPath(this, this.runId);
    }

    public static void openShareLocation(RunningOutdoorActivity activity) {
        // Offline, a toast is shown instead of opening the share page. The query string is added
        // only when person is set.
        if (!AppSettingsNavigator.isNetworkConnected(activity)) {
            ScreenUtils.showToast(activity, "您的网络不佳，请稍后重试", 0);
        } else {
            String query = activity.person != null ? "?personId=" + activity.person.getPersonId() + "&runId=" + activity.runId : "";
            WebViewActivity.start(activity, (String) AppConfig.getInstance().urls.get("sportShareLocation") + query);
        }
    }

    /**
     * Starts the run once permission is granted. A missing person ends the activity instead of
     * starting a run.
     */
    public PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public void onGranted(String[] permissions, int grantedCount) {
            if (RunningOutdoorActivity.this.person == null) {
                Logger.d("dev", "跑步数据异常  mPersonDto=null");
                RunningOutdoorActivity.this.finish();
            } else if (permissions.length == grantedCount) {
                if (RunningOutdoorActivity.this.recovering) {
                    RunManager.getInstance().resumeRun(RunningOutdoorActivity.this, RunningOutdoorActivity.this.runId, RunningOutdoorActivity.this.runningType.getCode(), RunningOutdoorActivity.this.goalType.getCode(), RunningOutdoorActivity.this.watchStatus.getCode(), RunningOutdoorActivity.this.tickListener);
                } else {
                    RunManager manager = RunManager.getInstance();
                    RunningOutdoorActivity activity = RunningOutdoorActivity.this;
                    long startTime = System.currentTimeMillis();
                    RunningOutdoorActivity owner = RunningOutdoorActivity.this;
                    manager.startRun(activity, startTime, owner.runId, owner.runningType, owner.goalType, owner.goalValue, owner.person, owner.watchStatus.getCode(), owner.tickListener);
                }

                // Without a watch, a visible start button is switched to the idle state. With a
                // watch, the button animations are reset instead.
                if (!RunningOutdoorActivity.this.isWatchConnected() && RunningOutdoorActivity.this.buttonView.isStartButtonVisible()) {
                    RunningOutdoorActivity.this.buttonView.showIdleState();
                }

                if (RunningOutdoorActivity.this.isWatchConnected()) {
                    RunningOutdoorActivity.this.buttonView.resetAnimations();
                }
            }

        }

        @Override
        public void onDenied(String[] permissions, int grantedCount) {
        }
    };

}
