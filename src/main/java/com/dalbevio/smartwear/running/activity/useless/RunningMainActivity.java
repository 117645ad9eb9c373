/*
 * Runs the screen for a run in progress, tracked either by the phone or by a connected watch. It
 * reads the run parameters and binds the views. cleanupRun then requests location or indoor
 * permission and starts or recovers the run through RunManager, whose gpsListener and timeListener
 * feed the info view and the service notification. Watch pause, resume, stop, track data and heart
 * rate arrive through EventBus and WatchManager. Ending a run goes from finishRun(valid) through
 * onWatchLost or onPendingResume to onRunEndResult and then finishRun(), with lockScreenForRun and
 * enableAutoResume around the wait. Intents carrying force_stop route back into this activity to
 * end the run.
 */
package com.dalbevio.smartwear.running.activity.useless;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MyLocationStyle;
import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.framework.network.response.BaseApiData;
import com.dalbevio.smartwear.activity.WebViewActivity;
import com.dalbevio.smartwear.running.activity.BaseRunningActivity;
import com.dalbevio.smartwear.running.activity.BlankActivity;
import com.dalbevio.smartwear.running.activity.RunningIndoorResultActivity;
import com.dalbevio.smartwear.running.activity.RunningMainLockActivity;
import com.dalbevio.smartwear.running.activity.RunningOutdoorResultActivity;
import com.dalbevio.smartwear.running.model.PersonModel;
import com.dalbevio.smartwear.running.model.RunningDbModel;
import com.dalbevio.smartwear.running.model.enums.ConnectWatchStatus;
import com.dalbevio.smartwear.running.model.enums.GoalType;
import com.dalbevio.smartwear.running.model.enums.RunVoicePriority;
import com.dalbevio.smartwear.running.model.enums.RunningStatus;
import com.dalbevio.smartwear.running.model.enums.RunningType;
import com.dalbevio.smartwear.running.model.enums.WatchStatus;
import com.dalbevio.smartwear.running.service.MapLocationService;
import com.dalbevio.smartwear.running.widget.GpsView;
import com.dalbevio.smartwear.running.widget.ReadyGoView;
import com.dalbevio.smartwear.running.widget.RunningActionStopButton;
import com.dalbevio.smartwear.running.widget.RunningMainButtonView;
import com.dalbevio.smartwear.running.widget.RunningMainInfoView;
import com.dalbevio.smartwear.running.widget.RunningMainMusicView;
import com.dalbevio.smartwear.running.widget.WatchInfoView;
import com.fuyunhealth.guard.R;

import app.core.framework.AppSettingsNavigator;
import app.common.base.watch.WatchManager;
import app.core.framework.log.Logger;
import lib.common.base.permission.PermissionCallback;
import app.core.framework.screen.ScreenHelper;
import app.core.framework.util.PreferenceHelper;
import lib.core.framework.util.ClickUtils;
import app.core.base.util.ScreenUtils;
import app.core.framework.dialog.CustomDialog;
import app.core.framework.dialog.LoadingDialog;
import shared.core.app.config.AppConfig;
import com.app.feature.run.RunDataListener;
import app.common.feature.running.RunManager;
import app.core.feature.running.model.LocationData;
import app.common.feature.running.model.event.AutoStopEvent;
import app.common.feature.running.model.event.SocketMessageEvent;
import app.common.feature.running.model.event.WatchDataEvent;
import app.common.feature.running.model.event.WatchVitalsEvent;
import app.common.feature.running.db.SaveRunsOnSubscribe;
import app.common.feature.running.db.RunDatabase;
import com.dalbevio.smartwear.running.listener.RunningStatusListener;
import app.common.feature.running.control.TickListener;
import app.common.feature.running.follow.FollowManager;
import app.common.feature.running.follow.RunPageCallback;
import app.common.feature.running.status.RunStatusHolder;
import app.health.feature.running.location.RunningManager;
import app.core.framework.stack.ActivityStack;
import lib.core.app.running.map.MapHelper;
import app.common.feature.running.voice.VoiceHelper;
import lib.core.app.util.AppStatusChecker;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen for a run in progress, tracked either by the phone (GPS and map trace) or by a connected
 * watch. Watch data arrives through WatchManager and EventBus.
 */
public class RunningMainActivity extends BaseRunningActivity implements View.OnClickListener, RunningStatusListener,
        RunPageCallback, GpsView.OnGpsStateChangeListener, GpsView.OnListener, WatchManager.HeartRateListener {

    public static final int DEFAULT_INDEX = 0;

    public GpsView gpsView;

    public RunningMainInfoView infoView2;

    public RunningMainButtonView buttonView2;

    public View touchBlockerView;

    public WatchInfoView watchInfoView2;

    public View shareView;

    public RunningMainMusicView musicView;

    public RunningActionStopButton stopButton;

    public ReadyGoView readyGoView2;

    public RelativeLayout rootLayout;

    /**
     * Registered in onCreate, then unregistered and set to null in releaseResources. Because of
     * the null check there, a second release call does not unregister it twice.
     */
    public ScreenStateReceiver screenStateReceiver;

    public String runId2;

    public GoalType goalType2;

    public String goalValue2;

    /**
     * Chooses RunManager.recover over startRun when permission is granted. onSaveInstanceState
     * always stores it as true, so a recreated screen takes the recover path.
     */
    public boolean recovering2;

    public PersonModel.PersonsDTO person2;

    /**
     * Starts as UNKNOWN until loadRunParams or onRestoreInstanceState decodes the stored code. Its
     * code is passed to RunManager, to the button view and to the preference written by
     * updateWatchInfo.
     */
    public ConnectWatchStatus watchStatus2 = ConnectWatchStatus.UNKNOWN;

    /**
     * Two decimals, and onCreate sets it to round down, so a distance goal of 5.129 km shows as
     * 5.12 and 5 shows as 5.00.
     */
    public DecimalFormat distanceFormat = new DecimalFormat("0.00");

    /**
     * Created in onCreate after loadRunParams, with this activity as both context and callback.
     * Follow sync, reminders, pause, resume, end and thumbnail upload calls all go through it.
     */
    public FollowManager runningApi;

    /**
     * Set by onPendingResume and cleared by onWatchResume. onEventSocketMsg passes it to
     * sendFinishRun.
     */
    public boolean pendingResult;

    /**
     * True from lockScreenForRun until enableAutoResume. While it is set, every sendRunStatus call
     * retries onPendingResume.
     */
    public boolean lockedForResult;

    /**
     * Only the first heart-rate reading after creation reaches the watch info view. Later readings
     * update only the battery, and the posted event carries the view's stored heart rate.
     */
    public boolean first = true;

    /**
     * Kept current by ScreenStateReceiver. While it is false and no watch is connected, location
     * and time updates skip the service notification.
     */
    public boolean screenOn2 = true;

    /**
     * Set when the watch reports a status other than pause or resume. While it is set, onResume
     * relaunches with force_stop instead of re-attaching listeners. The goal-reached path in
     * onRunEndResult clears it.
     */
    public boolean forceStopRequested = false;

    public MapView mapView;

    public MapHelper screenshotHelper;

    /**
     * Shared by every permission request that leads to starting the run. A granted location
     * permission starts a new run or recovers the stored one, so person, run id, type, goal and
     * watch status must already be loaded. A denial does nothing.
     */
    public PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public void onGranted(String[] strings, int requestCode) {
            // Starting or recovering needs the person, so without it the screen just closes.
            if (person2 == null) {
                Logger.debug("runlog", "跑步数据异常  mPersonDto=null");
                finish();
                return;
            }

            // Only coarse or fine location grants start the run. cleanupRun sends a synthetic
            // fine-location grant for watch runs and for indoor runs that already have permission.
            for (String permission : strings) {
                if (TextUtils.equals(permission, Manifest.permission.ACCESS_COARSE_LOCATION)
                        || TextUtils.equals(permission, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    //已授权
                    if (recovering2) {
                        // Recovery passes only codes and the tick listener. The start time, goal
                        // value and person come from the stored run.
                        RunManager.getInstance().recover(RunningMainActivity.this, runId2,
                                runningType.getCode(), goalType2.getCode(), watchStatus2.getCode(), timeListener);
                    } else {
                        // A fresh run is stamped with the current wall-clock time in milliseconds.
                        RunManager.getInstance().startRun(RunningMainActivity.this,
                                System.currentTimeMillis(), runId2, runningType, goalType2, goalValue2,
                                person2, watchStatus2.getCode(), timeListener);
                    }
                    // A phone-tracked run whose start button is still visible switches to the idle
                    // button layout. A watch run resets the button animations instead.
                    if (!isWatchConnected() && buttonView2.isStartButtonVisible()) {
                        buttonView2.showIdleState();
                    }
                    if (isWatchConnected()) {
                        buttonView2.resetAnimations();
                    }
                }
            }
        }

        @Override
        public void onDenied(String[] strings, int requestCode) {

        }
    };

    /**
     * Receives each location sample from RunManager, refreshes the info and GPS views, and moves
     * the map for phone runs while the app is in the foreground. Any exception, including one from
     * views that releaseResources has set to null, is swallowed so that a late sample cannot crash
     * the screen.
     */
    public RunDataListener gpsListener = new RunDataListener() {
        @Override
        public void onDataChanged(LocationData data) {
            try {
                float gpsState = data.gpsState;
                infoView2.setData(data);
                gpsView.setGpsState(gpsState);
                // The notification is refreshed only while the screen is on, or always for a watch
                // run. It is skipped while the location service is absent.
                if (screenOn2 || isWatchConnected()) {
                    RunManager serviceManager = RunManager.getInstance();
                    int followRelationType = person2.getFollowRelationType();
                    MapLocationService locationService = serviceManager.locationService;
                    if (locationService != null) {
                        locationService.showNotification(data, followRelationType);
                    }
                }
                // The map follows the runner only for phone-tracked runs, and only while the app
                // is in the foreground.
                if (!isWatchConnected() && ActivityStack.isForeground()) {
                    getScreenshotHelper().updateLocation(mapView.getMap(), data, true, true);
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * Called with the elapsed run time. The raw value goes to the info view, and the formatted
     * text goes to RunManager under the same screen-on or watch condition as the location
     * notification. Exceptions are swallowed for the same reason as in gpsListener.
     */
    public TickListener timeListener = new TickListener() {
        @Override
        public void onTick(long time) {
            try {
                String displayTime = ScreenUtils.formatTime(time);
                infoView2.setTime(time);
                if (screenOn2 || isWatchConnected()) {
                    RunManager.getInstance().updateTime(displayTime);
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * Opens the share web page. Without a network it shows a toast and stops. For person 12 and
     * run abc, the URL is the configured sportShareLocation followed by ?personId=12&runId=abc.
     * With no person, the configured URL is opened without a query.
     */
    public static void openSportShare(RunningMainActivity activity) {
        if (!AppSettingsNavigator.isNetworkAvailable(activity)) {
            ScreenUtils.showToast(activity,
                    "您的网络不佳，请稍后重试", Toast.LENGTH_SHORT);
            return;
        }

        String sportShareUrl = "";
        if (activity.person2 != null) {
            sportShareUrl = new StringBuilder("?personId=").append(activity.person2.getPersonId())
                    .append("&runId=").append(activity.runId2)
                    .toString();
        }
        WebViewActivity.start(activity, (String) AppConfig.getInstance().urlMap.get("sportShareLocation") + sportShareUrl);
    }

    /**
     * Fills the run fields from the saved-state bundle or, when it is null, from the launch
     * intent. For a new run it also reads the goal and the person from the intent. It then pushes
     * the goal and watch state into the views and attaches the location listener, so bindViews
     * must already have run.
     */
    @Override
    public void loadRunParams(Bundle bundle) {
        int syncStatus;
        // Keys are shared with onSaveInstanceState. A missing type falls back to OUTDOOR and a
        // missing watch status falls back to UNKNOWN.
        if (bundle != null) {
            recovering2 = bundle.getBoolean("key_recover", false);
            runId2 = bundle.getString("running_id");
            runningType = RunningType.valueOfCode(bundle.getInt("running_type", RunningType.OUTDOOR.getCode()));
            syncStatus = bundle.getInt("key_watch_status", ConnectWatchStatus.UNKNOWN.getCode());
        } else {
            recovering2 = getIntent().getBooleanExtra("key_recover", false);
            runId2 = getIntent().getStringExtra("running_id");
            runningType = RunningType.valueOfCode(getIntent().getIntExtra("running_type", RunningType.OUTDOOR.getCode()));
            syncStatus = getIntent().getIntExtra("key_watch_status", ConnectWatchStatus.UNKNOWN.getCode());
        }
        watchStatus2 = ConnectWatchStatus.valueOfCode(syncStatus);

        // When recovering, goal and person are not read here. The person is set from saved state
        // by onRestoreInstanceState, or on a later loadRunParams(null) call from onEndClicked.
        if (!recovering2) {
            runningType = RunningType.valueOfCode(getIntent().getIntExtra("running_type", RunningType.OUTDOOR.getCode()));
            goalType2 = GoalType.valueOfCode(getIntent().getIntExtra("goal_type", GoalType.NONE.getCode()));
            goalValue2 = getIntent().getStringExtra("goal_value");
            person2 = (PersonModel.PersonsDTO) getIntent().getSerializableExtra("key_person");
        }

        infoView2.setGoal(goalType2, goalValue2);
        buttonView2.setConnectWatch(watchStatus2.getCode());
        infoView2.setConnectWatch(isWatchConnected());
        RunManager.getInstance().setLocationListener(gpsListener);
        // Indoor runs have no route to share, so the share button is hidden.
        if (runningType == RunningType.INDOOR) {
            shareView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {

        return R.layout.bb;
    }

    /**
     * Looks up every view, wires the listeners and throttled clicks, and scales margins for the
     * display. The layout is adjusted further when the width-to-height ratio is above 0.7 or below
     * 0.4.
     */
    @Override
    public void bindViews() {
        gpsView = (GpsView) findViewById(R.id.js);
        infoView2 = (RunningMainInfoView) findViewById(R.id.wj);
        buttonView2 = (RunningMainButtonView) findViewById(R.id.wg);
        watchInfoView2 = (WatchInfoView) findViewById(R.id.wh);
        shareView = findViewById(R.id.p9);
        musicView = (RunningMainMusicView) findViewById(R.id.wk);
        rootLayout = (RelativeLayout) findViewById(R.id.w0);
        touchBlockerView = findViewById(R.id.wi);
        stopButton = (RunningActionStopButton) findViewById(R.id.fb);
        mapView = (MapView) findViewById(R.id.rl);

        gpsView.setOnGpsStateChangeListener(this);
        gpsView.setOnListener(this);
        buttonView2.setOnRunningStatusListener(this);
        // Long-press stop button: touching it shows an unlock hint, and releasing it dismisses the
        // hint.
        stopButton.setOnActionListener(new RunningActionStopButton.ActionListener() {
            @Override
            public void onStart() {

                String hint = "长按解锁";
                // The last argument is true when the person's relation type code equals the
                // OUTDOOR code.
                AppStatusChecker.showUnlockTip(RunningMainActivity.this, stopButton, hint,
                        person2.getRelationType() == RunningType.OUTDOOR.getCode());
            }

            @Override
            public void onStop() {

                // The hint popup is held in a static field, so it is dismissed and cleared here to
                // keep it from staying on screen or being reused later.
                if (AppStatusChecker.popupWindow != null) {
                    if (AppStatusChecker.popupWindow.isShowing()) {
                        AppStatusChecker.popupWindow.dismiss();
                    }
                    AppStatusChecker.popupWindow = null;
                }
            }

            @Override
            public void onCancel() {

            }
        });
        //设置
        AppStatusChecker.clicks(findViewById(R.id.n9)).throttleFirst(1L, TimeUnit.SECONDS).subscribe(o -> {
            // throttleFirst lets only the first click in each one-second window through. The
            // settings page gets personId, followRelationType and connectWatch=1 or 0, and gets no
            // query when the person is missing.
            String sportBroadcast = "";
            if (person2 != null) {
                sportBroadcast = new StringBuilder("?personId=").append(person2.getPersonId())
                        .append("&followRelationType=").append(person2.getFollowRelationType())
                        .append("&connectWatch=").append(isWatchConnected() ? "1" : "0")
                        .toString();
            }
            WebViewActivity.start(this, (String) AppConfig.getInstance().urlMap.get("setrunning") + sportBroadcast);

        }, Throwable::printStackTrace, io.reactivex.rxjava3.internal.functions.Functions.EMPTY_ACTION);

        // 跑步分享
        AppStatusChecker.clicks(shareView).throttleFirst(1L, TimeUnit.SECONDS).subscribe(
                o -> {
                    // Phone-tracked runs need location access before sharing. Without it a dialog
                    // is shown, and otherwise the request runs and sharing opens on grant. Watch
                    // runs share directly.
                    if (!isWatchConnected()) {
                        if (!AppStatusChecker.hasLocationPermission(this)) {
                            AppStatusChecker.showLocationPermissionDialog(this);
                        } else {
                            AppStatusChecker.requestLocationPermission(this, new PermissionCallback() {
                                @Override
                                public void onGranted(String[] strings, int requestCode) {
                                    openSportShare(RunningMainActivity.this);
                                }

                                @Override
                                public void onDenied(String[] strings, int requestCode) {

                                }
                            });
                        }
                    } else {
                        openSportShare(this);
                    }
                }, Throwable::printStackTrace, io.reactivex.rxjava3.internal.functions.Functions.EMPTY_ACTION
        );
        // Consumes every touch so that, once showOverlay makes it visible, nothing beneath it
        // reacts.
        touchBlockerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }
        });

        // 适配
        float factor = ScreenUtils.getScaleFactor(this);
        // Top-anchored views first get the status bar height added and then the scale factor
        // applied, truncated to int. For example, a 20 px margin with a 63 px status bar and
        // factor 1.5 gives (20 + 63) × 1.5 = 124.5, stored as 124.
        int top = ScreenHelper.getInstance().getStatusBarHeight(this);
        RelativeLayout.LayoutParams topLp = (RelativeLayout.LayoutParams) findViewById(R.id.wm).getLayoutParams();
        topLp.topMargin += top;
        topLp.topMargin *= factor;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) watchInfoView2.getLayoutParams();
        lp.topMargin += top;
        lp.topMargin *= factor;
        lp = (RelativeLayout.LayoutParams) shareView.getLayoutParams();
        lp.topMargin += top;
        lp.topMargin *= factor;
        lp = (RelativeLayout.LayoutParams) musicView.getLayoutParams();
        lp.topMargin *= factor;
        lp = (RelativeLayout.LayoutParams) buttonView2.getLayoutParams();
        lp.bottomMargin *= factor;
        lp = (RelativeLayout.LayoutParams) infoView2.getLayoutParams();
        lp.topMargin *= factor;
        // Width over height, for example 1080/1440 = 0.75, which takes the compact branch.
        // 1080/2400 = 0.45 changes nothing more, and 1080/2800 ≈ 0.386 takes the tall branch.
        double ratio = (float) getWindowManager().getDefaultDisplay().getWidth() / (float) getWindowManager()
                .getDefaultDisplay().getHeight();
        //如果手机尺寸过小，则对元素进行缩放
        if (ratio > 0.7) {
            //进行缩放
            float height = ScreenUtils.dpToPx(120.0F);
            // On wide-ratio displays the stop button becomes 120 dp square.
            int i = (int) height;
            stopButton.setButtonSize(i, i);
            // This replaces the scaled top margin computed above with the bare status bar height.
            topLp.topMargin = top;
            infoView2.applyTextShadow();
            //音乐部分变小
            RunningMainMusicView view = musicView;
            // Unit 0 is pixels, so the title text size is halved exactly. Icon and action sizes
            // are halved with integer division.
            view.titleView.setTextSize(0, view.titleView.getTextSize() / 2.0F);
            view.setPadding(100, 50, 100, 50);
            view.iconView.getLayoutParams().width = view.iconView.getLayoutParams().width / 2;
            view.iconView.getLayoutParams().height = view.iconView.getLayoutParams().height / 2;
            view.actionView.getLayoutParams().width = view.actionView.getLayoutParams().width / 2;
            view.actionView.getLayoutParams().height = view.actionView.getLayoutParams().height / 2;
            //顶部提示位置缩小
            watchInfoView2.shrink();
            lp = (RelativeLayout.LayoutParams) watchInfoView2.getLayoutParams();
            // Integer arithmetic. For example, a 124 px margin becomes 248 / 3 = 82.
            lp.topMargin = lp.topMargin * 2 / 3;
        } else if (ratio < 0.4) {
            // On tall, narrow displays the stop button is sized to 80 dp instead.
            int i = (int) ScreenUtils.dpToPx(80.0F);
            stopButton.setButtonSize(i, i);
        }
    }

    /**
     * Swaps the control buttons for the long-press stop button and raises the touch blocker, so
     * only the stop button responds.
     */
    @Override
    public void showOverlay() {

        if (buttonView2 != null) {
            buttonView2.setVisibility(View.GONE);
        }
        if (touchBlockerView != null) {
            touchBlockerView.setVisibility(View.VISIBLE);
        }
        if (stopButton != null) {
            stopButton.show();
        }
    }

    /**
     * Prepares and launches the run. It refreshes the watch state, syncs follow and reminder
     * settings, starts GPS locating for outdoor phone runs, and removes the countdown view. It
     * then goes through the permission path that matches the run type.
     */
    @Override
    public void cleanupRun() {

        updateWatchInfo();
        // Follow sync runs only for the CONNECT status. The reminder subscription runs for any
        // known person.
        if (person2 != null && watchStatus2 == ConnectWatchStatus.CONNECT) {
            runningApi.syncFollow(person2.getPersonId(), person2.getFollowRelationType(), false);
        }
        if (person2 != null) {
            runningApi.subscribeReminder(person2.getPersonId(), person2.getFollowRelationType(), "sport_reminder,sport_broadcast");
        }
        watchInfoView2.setConnectWatch(isWatchConnected());
        if (runningType == RunningType.OUTDOOR && !isWatchConnected()) {
            gpsView.startGpsLocating();
        }

        // Resets the countdown only if it is still shown, then detaches it from the layout.
        if (readyGoView2 != null && !readyGoView2.hidden) {
            readyGoView2.reset();
        }
        rootLayout.removeView(readyGoView2);

        // Watch runs need no phone permission, so the grant is simulated. Indoor runs check their
        // own permission and simulate a grant when it is held. Outdoor runs always go through the
        // location request.
        if (isWatchConnected()) {
            permissionCallback.onGranted(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
        } else if (runningType == RunningType.INDOOR) {
            //室内跑步判断权限
            if (AppStatusChecker.hasIndoorPermission(this)) {
                permissionCallback.onGranted(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
            } else {
                AppStatusChecker.requestIndoorPermission(this, true, permissionCallback);
            }
        } else {
            AppStatusChecker.requestLocationPermission(this, permissionCallback);
        }
    }

    /**
     * Handles the end button. A run that the info view does not count as qualified asks for
     * confirmation first: ending calls finishRun(false), and continuing restores auto-resume. A
     * qualified run ends with finishRun(true).
     */
    @Override
    public void onEndClicked() {
        // If the person is missing, parameters are re-read from the intent so that finishRun has
        // one.
        if (person2 == null) {
            loadRunParams(null);
        }

        if (buttonView2 != null) {
            // Auto-resume is blocked while the user decides, so the run does not restart under the
            // dialog.
            buttonView2.setCanAutoResume(false);
        }

        if (!infoView2.isQualifiedRun()) {
            CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(this);
            builder.setTitle(com.dalbevio.smarthealth.R.string.common_dialog_title_def);
            builder.setMessage(R.string.ku);
            builder.positiveText = "结束运动";
            builder.positiveListener = (dialog, which) -> {
                finishRun(false);
            };
            builder.negativeText = "继续运动";
            builder.negativeListener = (dialog, which) -> {
                if (buttonView2 != null) {
                    buttonView2.setCanAutoResume(true);
                }
            };
            builder.create().show();
        } else {
            finishRun(true);
        }
    }

    /**
     * Ends the run along one of three paths. Watch runs report the end with the current totals.
     * Invalid phone runs report the end and close at once. Valid phone runs lock the screen and
     * either take a map screenshot or finish through onPendingResume.
     */
    @Override
    public void finishRun(boolean valid) {
        // Without a person no end call can be built, so the screen closes locally.
        if (person2 == null) {
            finishRun();
            return;
        }
        // Falls back to the launch intent, which onSaveInstanceState also writes into.
        if (TextUtils.isEmpty(runId2)) {
            runId2 = getIntent().getStringExtra("running_id");
        }

        // Duration is sent in whole seconds. For example, 125400 ms becomes 125.
        if (isWatchConnected()) {
            if (runningType == RunningType.OUTDOOR) {
                onWatchLost();
            }
            runningApi.endRun(runId2, person2.getPersonId(), false, infoView2.getLocationData().duration / 1000L,
                    infoView2.getLocationData().distance, infoView2.getLocationData().calories, infoView2.isQualifiedRun());
        } else {
            if (!valid) {
                runningApi.endRun(runId2, person2.getPersonId(), false, infoView2.getLocationData().duration / 1000L,
                        infoView2.getLocationData().distance, infoView2.getLocationData().calories, infoView2.isQualifiedRun());
                finishRun();
                VoiceHelper.stopPlay(this, isWatchConnected());
            } else {
                // Shows the loading dialog and blocks auto-resume until a result arrives.
                lockScreenForRun();
                // 有网 停止运动，没网，pause
                if (runningType == RunningType.OUTDOOR && AppSettingsNavigator.isNetworkAvailable(this)) {
                    onWatchLost();
                } else {
                    onPendingResume();
                }
            }

        }
    }

    /**
     * Gets a route thumbnail uploaded. Watch runs upload an existing screenshot file if there is
     * one. Phone runs capture the map when the helper is ready. Otherwise a synthetic success is
     * fed to onSubmitResult, which continues to onPendingResume.
     */
    @Override
    public void onWatchLost() {

        String screenshotPath;
        if (isWatchConnected()) {
            screenshotPath = getScreenshotPath();
            File file = new File(screenshotPath);
            // 发送存地图文件
            if (file.exists()) {
                runningApi.uploadThumbnail(runId2, person2.getPersonId(), getScreenshotPath());
            } else {
                Logger.debug("runlog", "本地没有缩略图文件");
            }
        } else {
            // Capture needs a ready helper. The two-argument callback deletes any old file, saves
            // the bitmap to the run's screenshot path, and uploads it only if saving worked.
            if (getScreenshotHelper().ready) {
                AMap map = mapView.getMap();
                map.getMapScreenShot(new AMap.OnMapScreenShotListener() {
                    @Override
                    public void onMapScreenShot(Bitmap bitmap) {

                    }

                    @Override
                    public void onMapScreenShot(Bitmap bitmap, int status) {

                        try {
                            // 获取缩略图并保存到本地，上传服务器
                            String screenshotPath = getScreenshotPath();
                            File file = new File(screenshotPath);
                            if (file.exists()) {
                                file.delete();
                            }
                            boolean saved = AppStatusChecker.saveBitmap(bitmap, screenshotPath);
                            if (saved) {
                                runningApi.uploadThumbnail(runId2, person2.getPersonId(), screenshotPath);
                            }
                        } catch (Exception e) {

                        }
                    }
                });
            } else {
                // With no map to capture, a success with code 0 lets the end flow continue without
                // a thumbnail.
                BaseApiData apiData = new BaseApiData();
                apiData.setSuccess(true);
                apiData.setCode(0);
                onSubmitResult(apiData);
            }
        }
    }

    /**
     * Pauses the run when it is not already paused. It plays the pause sound, pauses RunManager,
     * stores the elapsed seconds and PAUSE status for this run in the database, and notifies
     * through runningApi when the person is known.
     */
    @Override
    public void onWatchPause() {

        // Checking the shared status holder makes a repeated pause event a no-op.
        if (RunStatusHolder.getInstance().status != RunningStatus.PAUSE) {
            String soundFilePath;
            soundFilePath = VoiceHelper.resolvePath("Rpause.mp3");
            ArrayList<String> lists = new ArrayList<>();
            lists.add(soundFilePath);
            VoiceHelper.play(this, lists, RunVoicePriority.PRIORITY_HIGH, isWatchConnected());
            RunManager.getInstance().pause();
            RunDatabase.getInstance().updateRunStatus(runId2, infoView2.getLocationData().duration / 1000L,
                    RunningStatus.PAUSE.getCode());
            if (person2 != null) {
                runningApi.onPause(runId2, person2.getPersonId());
            }
        }
    }

    @Override
    public void onWatchResume() {

        // Cleared before the early return, so any resume event cancels a pending result flag.
        pendingResult = false;
        // Already running or finished means there is nothing to resume.
        if (RunStatusHolder.getInstance().status == RunningStatus.RUNNING
                || RunStatusHolder.getInstance().status == RunningStatus.FINISHED) {
            return;
        }
        String soundFilePath;
        soundFilePath = VoiceHelper.resolvePath("Rresume.mp3");

        ArrayList<String> lists = new ArrayList<>();
        lists.add(soundFilePath);
        VoiceHelper.play(this, lists, RunVoicePriority.PRIORITY_HIGH, isWatchConnected());
        //重启定位
        if (RunManager.getInstance().locationService != null) {
            // If the location service still exists, resuming it is enough. Otherwise the run is
            // rebuilt from storage with recover, using the same codes as the permission path.
            RunManager.getInstance().resume();
        } else {
            RunManager.getInstance().recover(this, runId2, runningType.getCode(), goalType2.getCode(),
                    watchStatus2.getCode(), timeListener);
        }
        if (person2 != null) {
            runningApi.onResume(runId2, person2.getPersonId());
        }
    }

    /**
     * Turns a JSON array of watch track points into RunningDbModel rows for this run and saves
     * them on the io scheduler. Without a ThreadMode it runs on the posting thread.
     */
    @Override
    @Subscribe
    public void onEventWatchData(WatchDataEvent watchDataEvent) {

        String data = watchDataEvent.json;
        // An empty payload is ignored.
        if (!TextUtils.isEmpty(data)) {

            try {

                // Each element must have tagStatus, latitude, longitude, pace, id, tagKm,
                // distance, timeSpent and calories, while heartRate is optional. A missing field
                // throws JSONException, the catch swallows it, and the whole batch is dropped
                // because nothing is saved before the loop ends.
                JSONArray jsonArray = new JSONArray(data);
                List<RunningDbModel> models = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    RunningDbModel model = new RunningDbModel();
                    model.setTagStatus(jsonObject.getInt("tagStatus"));
                    model.setLatitude(jsonObject.getDouble("latitude"));
                    model.setLongitude(jsonObject.getDouble("longitude"));
                    model.setPace(jsonObject.getInt("pace"));
                    model.setId(jsonObject.getInt("id"));
                    model.setTimestamp(jsonObject.getInt("id"));
                    model.setTagKm(jsonObject.getInt("tagKm"));
                    model.setDistance((float) jsonObject.getDouble("distance"));
                    int duration = jsonObject.getInt("timeSpent");
                    model.setDuration(duration);
                    model.setCalories(jsonObject.getInt("calories"));
                    if (jsonObject.has("heartRate")) {
                        model.setHeartRate(jsonObject.getInt("heartRate"));
                    }
                    // Flag and source are fixed at 1 for rows built from watch data. The person's
                    // id, height and weight are added only when the person is known.
                    model.setFlag(1);
                    model.setRunId(runId2);
                    model.setRunType(runningType.getCode());
                    if (person2 != null) {
                        model.setpId(person2.getPersonId());
                        model.setHeight(person2.getHeight());
                        model.setWeight(person2.getWeight());
                    }
                    model.setSource(1);
                    models.add(model);
                }
                if (person2 != null) {
                    runningApi.syncFollow(person2.getPersonId(), person2.getFollowRelationType(), false);
                }
                RunDatabase database = RunDatabase.getInstance();
                // The save and its follow-up both run on io threads. When the save reports true,
                // the run's records are queried and the result is discarded.
                Observable<Boolean> observable = new ObservableCreate<>(new SaveRunsOnSubscribe(database, models));
                Scheduler scheduler = Schedulers.io();
                observable.subscribeOn(scheduler).observeOn(scheduler).subscribe(new Consumer<Object>() {

                    @Override
                    public void accept(Object o) throws Exception {

                        if ((Boolean) o) {
                            RunDatabase.getInstance().queryRunRecords(runId2).subscribe(result -> {
                            }, Throwable::getMessage, Functions.EMPTY_ACTION, Functions.emptyConsumer());
                        }
                    }
                }, Throwable::printStackTrace, Functions.EMPTY_ACTION, Functions.emptyConsumer());

            } catch (Exception e) {

            }
        }

    }

    //心率同步
    @Override
    public void onHeartRateData(int nHeartRate, int nBattery) {

        // Ignored unless a watch is connected. The battery level is updated on every call, and the
        // posted event reads both values back from the view.
        if (isWatchConnected()) {
            watchInfoView2.updateBattery(nBattery);
            if (first) {
                watchInfoView2.updateHeartRate(nHeartRate);
                first = false;
            }
            EventBus.getDefault().post(new WatchVitalsEvent(watchInfoView2.getHeartRate(), watchInfoView2.getBattery()));
        }
    }

    @Override
    public void onGpsStateChanged(int state) {

        // Any GPS state other than 1 on an outdoor phone run plays the weak-signal voice tip.
        if (state != 1 && runningType == RunningType.OUTDOOR && !isWatchConnected()) {
            VoiceHelper.playGpsWeakTip(this);
        }
    }

    /**
     * Runs on the main thread. It pauses the run and relaunches this activity with force_stop. An
     * existing instance receiving it in onNewIntent ends the run, while a newly created instance
     * finishes at once in onCreate.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAutoStop(AutoStopEvent autoStopEvent) {

        RunManager.getInstance().pause();
        Intent intent = new Intent(this, RunningMainActivity.class);
        intent.putExtra("force_stop", true);
        startActivity(intent);
    }

    @Override
    public void onTimeTick(long time) {

    }

    @Override
    public void onRunStatusChanged(LocationData data) {

    }

    /**
     * Tears down subscriptions and the run. It unregisters from EventBus, stops watch receiving
     * and removes this heart-rate listener, unregisters the screen receiver, resets the countdown
     * and releases GPS. It then nulls the main views and stops RunManager. It can run from both
     * onPause and onDestroy, and the null checks keep a second pass from failing.
     */
    @Override
    public void releaseResources() {

        EventBus.getDefault().unregister(this);
        WatchManager.getInstance().stopReceive();
        WatchManager bleManager = WatchManager.getInstance();
        List<WatchManager.HeartRateListener> listeners = bleManager.listeners;
        if (listeners != null && !listeners.isEmpty()) {
            bleManager.listeners.remove(this);
        }
        if (screenStateReceiver != null) {
            unregisterReceiver(screenStateReceiver);
            screenStateReceiver = null;
        }

        if (readyGoView2 != null) {
            readyGoView2.reset();
        }

        if (gpsView != null) {
            gpsView.release();
        }
        gpsView = null;
        buttonView2 = null;
        infoView2 = null;
        RunManager.getInstance().stop(this, false, true);
    }

    /**
     * Hides and releases the GPS view for watch runs, and shows watch info only for the CONNECT
     * status. It then persists the status code under the run id followed by key_run_watch_status.
     */
    @Override
    public void updateWatchInfo() {
        if (isWatchConnected()) {
            if (gpsView != null) {
                gpsView.setVisibility(View.GONE);
                gpsView.release();
            }

        }
        if (watchStatus2 == ConnectWatchStatus.CONNECT) {
            if (watchInfoView2 != null) {
                watchInfoView2.setVisibility(View.VISIBLE);
                watchInfoView2.setTipsVisibility(false);
            }
        } else {
            if (watchInfoView2 != null) {
                watchInfoView2.setVisibility(View.GONE);
            }
        }
        PreferenceHelper.init();
        PreferenceHelper.instance.editor.putInt(runId2 + "key_run_watch_status", watchStatus2.getCode()).apply();
    }

    /**
     * Handles the server's end-of-run answer. Failures other than code 13001 show a toast and keep
     * the run open, with auto-resume re-enabled. Success stops voice playback, and the screen then
     * either shows a goal-reached popup or finishes at once.
     */
    @Override
    public void onRunEndResult(BaseApiData param) {

        // Late results after the activity starts finishing are dropped.
        if (isFinishing()) {
            return;
        }
        Logger.debug("runlog", "结束运动返回" + "----->code=" + param.getCode() + ", success=" + param.isSuccess());
        enableAutoResume();
        if (!param.isSuccess() && param.getCode() != 13001) {
            ScreenUtils.showToast(this, getResources().getString(R.string.kd), Toast.LENGTH_LONG);
            return;
        }
        VoiceHelper.stopPlay(this, isWatchConnected());
        // The popup path also hides the map and releases GPS. Dismissing the popup calls
        // finishRun(). RunManager is stopped right away, with the same flag finishRun() computes.
        if (goalType2 != GoalType.NONE && infoView2.isGoalReached()) {
            //到达目标 暂停定位
            if (gpsView != null) {
                gpsView.release();
            }
            if (mapView != null) {
                mapView.setVisibility(View.GONE);
            }
            PopupWindow popupWindow;
            if (goalType2 == GoalType.DISTANCE) {
                // For example, a goal value of 5 is shown as 5.00 km.
                double targetDistance = Double.parseDouble(goalValue2);
                popupWindow = AppStatusChecker.showDistanceGoalPopup(this,
                        String.format("跑步%s公里", distanceFormat.format(targetDistance)), true);
            } else if (goalType2 == GoalType.TIME) {
                // The time goal is stored in seconds and shown in whole minutes. For example, 1800
                // becomes 30, and 90 becomes 1.
                int value = Integer.parseInt(goalValue2) / 60;
                popupWindow = AppStatusChecker.showTimeGoalPopup(this, String.format("跑步%d分钟", value),
                        true);
            } else {
                popupWindow = AppStatusChecker.showCalorieGoalPopup(this, String.format("消耗%s千卡", goalValue2), true);
            }
            popupWindow.setOnDismissListener(() -> finishRun());
            forceStopRequested = false;
            RunManager.getInstance().stop(this, isWatchConnected() || !infoView2.isQualifiedRun(), true);
            return;
        }
        finishRun();
    }

    /**
     * Marks a result as pending. With a network it asks for the run to be finished remotely.
     * Without one it saves the outdoor trace and finishes the run in the local database, then
     * feeds onRunEndResult a success with code 0 so the screen still closes.
     */
    @Override
    public void onPendingResume() {

        pendingResult = true;
        if (AppSettingsNavigator.isNetworkAvailable(this)) {
            AppStatusChecker.sendFinishRun(runId2, true);
        } else {
            if (runningType == RunningType.OUTDOOR) {
                getScreenshotHelper().saveTrace(mapView.getMap());
            }
            RunDatabase.getInstance().finishRunOffline(runId2);
            BaseApiData data = new BaseApiData();
            data.setSuccess(true);
            data.setCode(0);
            onRunEndResult(data);
        }
    }

    /**
     * Created lazily with the run id and type that are current at its first use, so it must not be
     * called before loadRunParams.
     */
    public final MapHelper getScreenshotHelper() {

        if (screenshotHelper == null) {
            screenshotHelper = new MapHelper(this, runId2, runningType);
        }
        return screenshotHelper;
    }

    public final String getScreenshotPath() {

        return MapHelper.getScreenshotPath(this, runId2);
    }

    /**
     * Closes the screen. It re-enables auto-resume, hides the map, and shows a toast. Qualified
     * phone runs also open the indoor or outdoor result screen with the duration in seconds.
     * RunManager is then stopped, and the activity finishes.
     */
    public final void finishRun() {

        enableAutoResume();
        if (mapView != null) {
            mapView.setVisibility(View.GONE);
        }
        if (infoView2 != null) {
            // Watch runs get only a toast, worded by whether the run qualified.
            if (isWatchConnected()) {
                if (infoView2.isQualifiedRun()) {
                    String soonSaveJingle = "星卫士手表运动已结束，请稍后至跑步记录查看";
                    AppStatusChecker.showToast(RunningMainActivity.this, soonSaveJingle, Toast.LENGTH_LONG);
                } else {
                    String soonSaveJingle = "运动已结束，本次跑步记录视为无效";
                    AppStatusChecker.showToast(RunningMainActivity.this, soonSaveJingle, Toast.LENGTH_LONG);
                }
            } else {
                if (infoView2.isQualifiedRun()) {
                    if (runningType == RunningType.INDOOR) {
                        RunningIndoorResultActivity.startLocalResult(this, runId2, person2.getPersonId(),
                                (int) (infoView2.getLocationData().duration / 1000L)
                                , String.valueOf(person2.getFollowRelationType()),
                                true);
                    } else {
                        RunningOutdoorResultActivity.startWithTotalTime(this, runId2, person2.getPersonId(),
                                (int) (infoView2.getLocationData().duration / 1000L)
                                , String.valueOf(person2.getFollowRelationType()), true, runningType.getCode());
                    }

                    // The result screen opens either way. The toast depends on whether the network
                    // is available.
                    if (!AppSettingsNavigator.isNetworkAvailable(this)) {
                        AppStatusChecker.showToast(RunningMainActivity.this, getResources().getString(R.string.km), Toast.LENGTH_SHORT);
                    } else {
                        String soonSaveJingle = "运动已结束，本次跑步记录已保存成功";
                        AppStatusChecker.showToast(RunningMainActivity.this, soonSaveJingle, Toast.LENGTH_LONG);
                    }
                } else {
                    String soonSaveJingle = "运动已结束，本次跑步记录视为无效";
                    AppStatusChecker.showToast(RunningMainActivity.this, soonSaveJingle, Toast.LENGTH_LONG);
                }
            }
        }
        // The flag passed to RunManager.stop is true for watch runs and for phone runs that did
        // not qualify.
        boolean qualifiedRun;

        if (isWatchConnected()) {
            qualifiedRun = true;
        } else {
            qualifiedRun = !infoView2.isQualifiedRun();
        }
        RunManager.getInstance().stop(this, qualifiedRun, true);

        // Watch runs also replace the exit animation with the right-out slide.
        if (isWatchConnected()) {
            finish();
            runOnUiThread(() -> overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_right_out));

        } else {
            finish();
        }
    }

    /**
     * Resumes the map. It either relaunches with force_stop or re-attaches the run state for phone
     * and watch tracking.
     */
    @Override
    public void onResume() {

        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }

        if (forceStopRequested) {
            Intent intent = new Intent(this, RunningMainActivity.class);
            intent.putExtra("force_stop", true);
            startActivity(intent);
        } else {

            if (runningType == RunningType.OUTDOOR) {
                // An outdoor phone run that is running (start button hidden, status known) is
                // paused with a simulated tap when GPS is off or location permission is missing.
                if (!AppStatusChecker.isGpsEnabled(this) || !AppStatusChecker.hasLocationPermission(this)) {
                    if (buttonView2 != null && !buttonView2.isStartButtonVisible() && watchStatus2 != ConnectWatchStatus.UNKNOWN && !isWatchConnected()) {
                        buttonView2.getPauseBtn().performClick();
                    }
                }
            }

            // GPS locating restarts only after the countdown view is hidden, so the countdown is
            // not interrupted.
            if (gpsView != null && runningType == RunningType.OUTDOOR && !isWatchConnected()) {
                if (readyGoView2 != null && readyGoView2.hidden) {
                    gpsView.startGpsLocating();
                }
            }
            // The track is redrawn only for outdoor runs that already count as qualified.
            if (runningType == RunningType.OUTDOOR) {
                if (infoView2 != null && infoView2.isQualifiedRun()) {
                    getScreenshotHelper().drawTrack(mapView.getMap(), true, true, isWatchConnected());
                }
            }

            // Listeners are re-attached on every resume, so time and location updates reach the
            // views again.
            WatchManager.getInstance().startListening();//继续接收
            RunManager.getInstance().addTickListener(timeListener);
            RunManager.getInstance().setLocationListener(gpsListener);
        }
    }

    /**
     * Tracks screen power. Turning the screen off marks it off and starts the step-sensor sport
     * mode when that is enabled. Turning it on marks it on, unregisters the step sensor listener,
     * and opens the lock screen for this run.
     */
    public class ScreenStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                screenOn2 = false;
                if (AppStatusChecker.isStepSensorEnabled()) {
                    RunningManager.getInstance().startSport(false);
                }
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                screenOn2 = true;
                if (AppStatusChecker.isStepSensorEnabled()) {
                    RunningManager sensorManager = RunningManager.getInstance();
                    Context sensorContext = sensorManager.context;
                    // The sensor listener is unregistered only when the sensor manager holds a
                    // context.
                    if (sensorContext != null) {
                        ((SensorManager) sensorContext.getSystemService(Context.SENSOR_SERVICE))
                                .unregisterListener(sensorManager.sensorListener);
                    }
                }
                // Needs the run id, type and goal fields, so the receiver relies on loadRunParams
                // having filled them.
                RunningMainLockActivity.start(context, runId2, runningType.getCode(),
                        goalType2.getCode(),
                        goalValue2, isWatchConnected());

            }
        }
    }

    /**
     * Asks a connected watch for its run status with a cmd=run_status JSON message. Send failures
     * are ignored.
     */
    @Override
    public void sendRunStatus() {

        if (isWatchConnected()) {
            try {
                JSONObject object = new JSONObject();
                object.put("cmd", "run_status");
                WatchManager.getInstance().send(object.toString());
            } catch (Exception e) {
            }
        }

        // While the screen is locked for a result, each status request also retries the
        // pending-result step.
        if (lockedForResult && !isFinishing()) {
            onPendingResume();
        }
    }

    @Override
    public void onConnectSuccess() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // The returned intent's key_show_tips extra controls the button tips. If the extra is
        // absent, tips are shown.
        if (buttonView2 != null && data != null) {
            buttonView2.setShowTips(data.getBooleanExtra("key_show_tips", true));
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        int screenHeightDp = newConfig.screenHeightDp;
    }

    /**
     * Releases the map first, then the run resources. releaseResources may already have run from
     * onPause.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();

        if (mapView != null) {
            mapView.onDestroy();
        }
        releaseResources();
    }

    @Override
    public void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        // A force_stop intent ends the run as if the server had answered with success code 0,
        // which shows any goal popup or finishes.
        if (intent != null && intent.getBooleanExtra("force_stop", false)) {
            BaseApiData apiData = new BaseApiData();
            apiData.setSuccess(true);
            apiData.setCode(0);
            onRunEndResult(apiData);
        }
    }

    /**
     * Runs on the main thread. It maps the watch's RESUME and PAUSE to the local handlers, and
     * treats any other status as a forced stop.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWatchStatus(WatchStatus status) {

        if (status == WatchStatus.RESUME) {
            onWatchResume();
        } else if (status == WatchStatus.PAUSE) {
            onWatchPause();
        } else {
            // Marks the forced stop so that onResume relaunches with force_stop. For outdoor runs
            // it also captures or uploads the thumbnail first.
            forceStopRequested = true;
            if (runningType == RunningType.OUTDOOR) {
                // 发送保存请求，存缩略图
                onWatchLost();
            }
            Intent intent = new Intent(this, RunningMainActivity.class);
            intent.putExtra("force_stop", true);
            startActivity(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
        // Releasing here, when finishing, stops the run before onDestroy, which may come later.
        if (isFinishing()) {
            releaseResources();
        }
    }

    /**
     * Restores the fields written by onSaveInstanceState. It runs after onCreate, so these values
     * replace what loadRunParams read from the same bundle, and add the person.
     */
    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            runId2 = savedInstanceState.getString("running_id");
            runningType = RunningType.valueOfCode(savedInstanceState.getInt("running_type"));
            recovering2 = savedInstanceState.getBoolean("key_recover");
            person2 = (PersonModel.PersonsDTO) savedInstanceState.getSerializable("key_person");
            watchStatus2 = ConnectWatchStatus.valueOfCode(savedInstanceState.getInt("key_watch_status",
                    ConnectWatchStatus.UNKNOWN.getCode()));
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }

        outState.putString("running_id", runId2);
        outState.putInt("running_type", runningType.getCode());
        // Always true, so any restored instance recovers the stored run instead of starting a new
        // one.
        outState.putBoolean("key_recover", true);
        outState.putSerializable("key_person", person2);
        outState.putInt("key_watch_status", watchStatus2.getCode());
        // Copies the state into the launch intent as well, so later intent reads in finishRun and
        // in loadRunParams(null) see the current values.
        getIntent().putExtras(outState);
    }

    /**
     * Each time the window regains focus, unless ClickUtils.isFastClick(102, 1000L) returns true,
     * it opens BlankActivity and runs the onResume steps again.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (ClickUtils.isFastClick(102, 1000L)) {
                return;
            }

            startActivity(new Intent(this, BlankActivity.class));

            onResume();
        }
    }

    /**
     * Sets up the screen. A force_stop launch closes at once. Otherwise it binds views before
     * reading parameters, adds the countdown overlay, configures the map for outdoor runs, and
     * registers for screen state broadcasts.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // A new instance created only to deliver force_stop has no run to end, so it finishes
        // without registering anything.
        if (getIntent().getBooleanExtra("force_stop", false)) {
            finish();
            return;
        }

        // Registered before the views exist, so an event that arrives early can reach handlers
        // whose views are still null.
        EventBus.getDefault().register(this);
        bindViews();
        loadRunParams(savedInstanceState);

        readyGoView2 = new ReadyGoView(this);
        // Added as the last child with MATCH_PARENT for both sides, so the countdown covers the
        // whole screen.
        rootLayout.addView(readyGoView2, rootLayout.getChildCount(), new RelativeLayout.LayoutParams(-1, -1));
        Logger.debug("runlog", "initReadyGoView");
        // The query result is only logged.
        RunDatabase.getInstance().queryRun(runId2).subscribe(
                runningDbModel -> Logger.debug("runlog", "queryRun: " + runId2),
                throwable -> Logger.debug("runlog", "queryRun failed: " + runId2),
                Functions.EMPTY_ACTION, Functions.emptyConsumer());

        // Indoor runs never use GPS, so the view is hidden and released immediately.
        if (runningType == RunningType.INDOOR) {
            if (gpsView != null) {
                gpsView.setVisibility(View.GONE);
                gpsView.release();
            }
        }
        WatchManager.getInstance().addListener(this);
        buttonView2.setRunType(runningType);
        buttonView2.setRunId(runId2);
        buttonView2.setRunningInfoView(infoView2);
        // Floor rounding makes distance goals display truncated rather than rounded up.
        distanceFormat.setRoundingMode(RoundingMode.FLOOR);

        runningApi = new FollowManager(this, this);

        if (mapView != null) {
            mapView.onCreate(savedInstanceState);
        }
        // Outdoor map setup: the location marker is hidden, the built-in buttons and compass are
        // off, the logo margin is pushed down, and the navigation map type is used.
        if (runningType != RunningType.INDOOR) {
            // 初始化定位
            AMap aMap = mapView.getMap();
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.strokeColor(Color.TRANSPARENT);
            myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
            myLocationStyle.myLocationType(4);
            myLocationStyle.strokeWidth(1f);
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                    .fromBitmap(BitmapFactory.decodeResource(getResources(),
                            R.drawable.p7)));

            myLocationStyle.showMyLocation(false);
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.getUiSettings().setMyLocationButtonEnabled(false);
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setCompassEnabled(false);
            aMap.getUiSettings().setLogoBottomMargin(-50);
            aMap.setMyLocationEnabled(true);
            aMap.setMapType(AMap.MAP_TYPE_NAVI);
            // The track is drawn now, and again after the map view is laid out.
            mapView.post(new Runnable() {
                @Override
                public void run() {
                    getScreenshotHelper().drawTrack(mapView.getMap(), false, true, isWatchConnected());
                }
            });
            getScreenshotHelper().drawTrack(mapView.getMap(), false, true, isWatchConnected());
        }

        // Listens for screen off, screen on and user-present broadcasts until releaseResources
        // unregisters it.
        screenStateReceiver = new ScreenStateReceiver();
        // 创建启动锁屏界面的Activity的意图过滤器
        IntentFilter screenStateFilter = new IntentFilter();
        screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF); // 屏幕灭屏广播
        screenStateFilter.addAction(Intent.ACTION_SCREEN_ON); // 屏幕亮屏广播
        screenStateFilter.addAction(Intent.ACTION_USER_PRESENT); // 屏幕解锁广播
        registerReceiver(screenStateReceiver, screenStateFilter, null, null);
    }

    @Override
    @Subscribe
    public void onEventSocketMsg(SocketMessageEvent message) {

        // A missing message ends the run directly with the current totals and goal state. Any
        // other message asks for the run to be finished, passing whether a result is pending.
        if (message == null || message.message == null) {
            runningApi.endRun(runId2, person2.getPersonId(), infoView2.isGoalReached(),
                    infoView2.getLocationData().duration / 1000L,
                    infoView2.getLocationData().distance, infoView2.getLocationData().calories, infoView2.isQualifiedRun()
            );
            return;
        }
        AppStatusChecker.sendFinishRun(runId2, pendingResult);
    }

    /**
     * Requests the GPS setting when location permission is held, and otherwise shows the
     * permission dialog. The grant and denial callbacks do nothing.
     */
    @Override
    public void onAction() {
        if (!AppStatusChecker.hasLocationPermission(this)) {
            AppStatusChecker.showLocationPermissionDialog(this);
            return;
        }
        AppStatusChecker.requestGpsPermission(this, new PermissionCallback() {
            @Override
            public void onGranted(String[] strings, int requestCode) {

            }

            @Override
            public void onDenied(String[] strings, int requestCode) {

            }
        });
    }

    /**
     * Closes the loading dialog, allows auto-resume again and clears the lock flag. It undoes
     * lockScreenForRun.
     */
    @Override
    public void enableAutoResume() {
        LoadingDialog.dismiss();
        if (buttonView2 != null) {
            buttonView2.setCanAutoResume(true);
        }
        lockedForResult = false;
    }

    /**
     * Shows the loading dialog, blocks auto-resume and sets the lock flag, so that sendRunStatus
     * retries the pending step.
     */
    public void lockScreenForRun() {
        LoadingDialog.show(this);
        if (buttonView2 != null) {
            buttonView2.setCanAutoResume(false);
        }
        lockedForResult = true;
    }

    /**
     * Handles the thumbnail upload outcome for phone runs. It moves on to onPendingResume and
     * deletes the local screenshot only after a successful upload. Watch runs and finishing
     * screens ignore it.
     */
    @Override
    public void onSubmitResult(BaseApiData data) {

        if (isFinishing()) {
            return;
        }
        if (isWatchConnected()) {
            return;
        }
        onPendingResume();
        if (data != null && data.isSuccess()) {
            ScreenUtils.deleteFile(getScreenshotPath());
        }
    }
}
