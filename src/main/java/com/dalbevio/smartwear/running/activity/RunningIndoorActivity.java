/*
 * Drives the indoor run screen on top of BaseRunningActivity. It starts or recovers a RunManager
 * session once location permission is settled, feeds time ticks and location updates into the info
 * view and the notification, and ends the run through FollowManager or a local fallback.
 * cleanupRun picks the permission route, and each granted route reaches
 * permissionCallback.onGranted, which is where RunManager.start or recover is called. Ending goes
 * from finishRun to a server end call or to a locally built success reply in onRunFinished.
 * finishRunAndShowResult then opens RunningIndoorResultActivity for a valid phone-only run, shows
 * a toast, stops RunManager and closes the screen.
 */
package com.dalbevio.smartwear.running.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalbevio.framework.network.response.BaseApiData;
import com.dalbevio.smartwear.activity.WebViewActivity;
import com.dalbevio.smartwear.running.model.enums.GoalType;
import com.dalbevio.smartwear.running.model.enums.RunningType;
import com.dalbevio.smartwear.running.service.MapLocationService;
import com.fuyunhealth.guard.R;

import io.reactivex.rxjava3.internal.functions.Functions;
import app.core.framework.AppSettingsNavigator;
import app.core.framework.screen.ScreenHelper;
import app.core.framework.log.Logger;
import lib.common.base.permission.PermissionCallback;
import shared.kit.framework.screen.ScreenKeeper;
import app.core.base.util.ScreenUtils;
import app.common.base.watch.WatchManager;
import shared.core.app.config.AppConfig;
import lib.core.app.util.AppStatusChecker;
import app.common.feature.running.RunManager;
import app.common.feature.running.db.RunDatabase;
import app.common.feature.running.follow.FollowManager;
import shared.kit.wear.running.follow.RunActionListener;
import shared.kit.wear.running.handler.RunErrorHandler;
import shared.kit.wear.running.listener.RunListener;
import app.core.feature.running.model.LocationData;
import shared.kit.wear.running.notification.RunNotifier;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class RunningIndoorActivity extends BaseRunningActivity implements View.OnClickListener, RunListener, RunActionListener, WatchManager.WatchListener {
    public static final int defaultIndex = 0;

    /** 设置按钮 **/
    public ImageView settingsImageView;

    /**
     * Granting coarse or fine location is the point where the run service starts. The break means
     * only the first location permission in the array acts, so a grant that lists both does not
     * start the run twice. Without person the screen closes instead, because start needs it.
     */
    public PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public void onGranted(String[] permission, int resultCode) {
            if (person == null) {
                Logger.log("cwx", "跑步数据异常  person=null");
                finish();
                return;
            }
            for (String perm : permission) {
                if (TextUtils.equals(perm, Manifest.permission.ACCESS_COARSE_LOCATION) ||
                        TextUtils.equals(perm, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // Recovery resumes the existing runId with its stored type and goal codes. A
                    // new run is stamped with the current time as its start and also takes
                    // goalValue and person.
                    if (recovering) {
                        //恢复服务
                        RunManager.getInstance().recover(RunningIndoorActivity.this, runId, runningType.getCode(), goalType.getCode(), watchStatus.getCode(), tickListener);
                    } else {
                        RunManager.getInstance().start(RunningIndoorActivity.this, System.currentTimeMillis(), runId, runningType, goalType, goalValue, person, watchStatus.getCode(), tickListener);
                    }
                    // These two checks are exclusive. Without a watch, a still-visible start
                    // button is switched to its idle state; with a watch, the button animations
                    // are reset instead.
                    if (!isWatchConnected()) {
                        if (buttonView.isStartButtonVisible()) {
                            buttonView.showIdleState();
                        }
                    }
                    if (isWatchConnected()) {
                        buttonView.resetAnimations();
                    }
                    break;
                }
            }
        }

        @Override
        public void onDenied(String[] permission, int resultCode) {

        }
    };

    /**
     * finishRun reads running_id back when runId is empty.
     */
    public static void launchRun(Context context, String runId, int runningType, int followRelationType, boolean recover) {
        Intent intent = new Intent(context, RunningIndoorActivity.class);
        intent.putExtra("running_id", runId);
        intent.putExtra("running_type", runningType);
        intent.putExtra("key_follow_relation_type", followRelationType);
        intent.putExtra("key_recover", recover);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.b_;
    }

    @Override
    public void bindViews() {
        super.bindViews();
        settingsImageView = findViewById(R.id.n9);
        container = findViewById(R.id.w0);

        // throttleFirst keeps the first tap and drops repeats for one second, so a quick double
        // tap opens the web settings page once.
        AppStatusChecker.clicks(settingsImageView)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // The query string is added only when person exists; otherwise the
                    // settings page opens with no parameters. connectWatch is sent as 1 or 0.
                    String param = "";
                    if (person != null) {
                        param = "?personId=" + person.getPersonId()
                                + "&followRelationType=" + person.getFollowRelationType()
                                + "&connectWatch=" + (isWatchConnected() ? "1" : "0");
                    }
                    WebViewActivity.start(RunningIndoorActivity.this, (String) AppConfig.getInstance().urls.get("setrunning") + param);
                }, RunErrorHandler.INSTANCE, Functions.EMPTY_ACTION);


        // The status bar height is added before scaling, so it is scaled too. For example, a
        // margin of 20, a status bar of 24 and a scale of 1.5 give (20 + 24) * 1.5 = 66.
        float scale = ScreenUtils.getScale(this);
        int statusBarHeight = ScreenHelper.getInstance().getStatusBarHeight(this);
        RelativeLayout.LayoutParams settingsParams = (RelativeLayout.LayoutParams) settingsImageView.getLayoutParams();
        settingsParams.topMargin += statusBarHeight;
        settingsParams.topMargin = (int) (settingsParams.topMargin * scale);

        ViewGroup.MarginLayoutParams timestampLp = (ViewGroup.MarginLayoutParams) slideToggle.getLayoutParams();
        timestampLp.bottomMargin = (int) (ScreenUtils.getBaseSize(126f) * scale);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A force_stop launch skips all setup below and leaves followManager null. finishRun then
        // goes straight to finishRunAndShowResult.
        if (getIntent().getBooleanExtra("force_stop", false)) {
            return;
        }
        followManager = new FollowManager(this, this);
        showGpsTip = false;
        // The width/height ratio picks the layout. Above 0.7 (e.g. 1080/1440 = 0.75), the info
        // block moves to 200 scaled units and both info views compact. Below 0.4 (e.g. 720/1920 =
        // 0.375), and only without a watch, it moves to 240. Ratios in between keep the base
        // layout.
        float scaleHeight = (float) getWindowManager().getDefaultDisplay().getWidth() / getWindowManager().getDefaultDisplay().getHeight();
        if (scaleHeight > 0.7) {
            ViewGroup.MarginLayoutParams infoLp = (ViewGroup.MarginLayoutParams) infoView.getLayoutParams();
            float scale = ScreenUtils.getScale(this);
            infoLp.topMargin = (int) (ScreenUtils.getHeightRatio() * scale * 200.0F);
            infoView.adjustForWideScreen();
            watchInfoView.shrink();
        } else if (scaleHeight < 0.4 && !isWatchConnected()) {
            ViewGroup.MarginLayoutParams infoLp = (ViewGroup.MarginLayoutParams) infoView.getLayoutParams();
            float scale = ScreenUtils.getScale(this);
            infoLp.topMargin = (int) (ScreenUtils.getHeightRatio() * scale * 240.0F);
        }
    }

    /**
     * Handles the end-run reply. Any failure except code 13001 only shows a toast and leaves the
     * screen open. Success or 13001 cancels the notification, then either shows a goal popup whose
     * dismissal calls finishRunAndShowResult, or finishes at once.
     */
    @Override
    public void onRunFinished(BaseApiData data) {
        if (isFinishing()) {
            return;
        }
        Logger.log("cwx", "结束运动返回----->code=" + data.getCode() + ", success=" + data.isSuccess());
        enableAutoResume();
        if (!data.isSuccess() && data.getCode() != 13001) {
            ScreenUtils.showToast(this, getResources().getString(R.string.kd), 1);
        } else {
            RunNotifier.cancel(this, isWatchConnected());
            if (goalType != GoalType.NONE && infoView.isGoalReached()) {
                PopupWindow popupWindow;
                if (goalType == GoalType.DISTANCE) {
                    // goalValue is a decimal for distance goals and seconds for time goals, so
                    // "1800" shows as 30 minutes under integer division. Calorie goals show the
                    // raw string.
                    popupWindow = AppStatusChecker.showDistanceGoalPopup(this, String.format("跑步%s公里", decimalFormat.format(Double.parseDouble(goalValue))), true);
                } else if (goalType == GoalType.TIME) {
                    popupWindow = AppStatusChecker.showTimeGoalPopup(this, String.format("跑步%d分钟", Integer.parseInt(goalValue) / 60), true);
                } else {
                    popupWindow = AppStatusChecker.showCalorieGoalPopup(this, String.format("消耗%s千卡", goalValue), true);
                }
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        finishRunAndShowResult();
                    }
                });
                // The run is stopped while the popup is still up, and the result screen waits for
                // the popup's dismissal. The second argument is true when a watch is connected or
                // the run does not qualify.
                forceStopped = false;
                RunManager.getInstance().stop(RunningIndoorActivity.this, isWatchConnected() || !infoView.isQualifiedRun(), true);
            } else {
                finishRunAndShowResult();
            }
        }
    }

    /**
     * Auto pause is allowed only when location permission is held.
     */
    @Override
    public boolean shouldAutoPause() {
        return AppStatusChecker.hasLocationPermission(this);
    }

    @Override
    public void loadRunParams(Bundle savedInstanceState) {
        super.loadRunParams(savedInstanceState);
    }

    @Override
    public void onRunStatusChanged(LocationData runStatus) {
        // Any exception, including one from a null person, drops this update. The notification
        // is refreshed only while the screen is on or a watch is connected.
        try {
            float accuracy = runStatus.accuracy;
            infoView.setData(runStatus);
            //通知栏更新
            if (screenOn || isWatchConnected()) {
                RunManager runManager = RunManager.getInstance();
                int followRelationType = person.getFollowRelationType();
                // The notification is skipped when RunManager has no location service.
                MapLocationService locationService = runManager.locationService;
                if (locationService != null) {
                    locationService.showNotification(runStatus, followRelationType);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onConnectSuccess() {

    }

    /**
     * There are three paths. With a watch, the run is ended on the server when online, or a local
     * success reply (code 0) goes into onRunFinished when offline. Without a watch and not
     * pausing, the server end is a best-effort call and results show at once without waiting for
     * its reply. Without a watch and pausing, the screen keeper is released, auto resume is
     * disabled, resumePending is set and a stop is attempted via onPendingResume.
     */
    @Override
    public void finishRun(boolean onPause) {
        if (person == null || followManager == null || infoView == null) {
            finishRunAndShowResult();
            return;
        }
        // runId falls back to the launch extra if it is empty at this point.
        if (TextUtils.isEmpty(runId)) {
            runId = getIntent().getStringExtra("running_id");
        }
        if (isWatchConnected()) {
            if (AppSettingsNavigator.isNetworkConnected(this)) {
                followManager.endRun(runId, person.getPersonId(), false, infoView.getLocationData().duration / 1000L,
                        infoView.getLocationData().distance, infoView.getLocationData().calorie, infoView.isQualifiedRun());
            } else {
                BaseApiData baseApiData = new BaseApiData();
                baseApiData.setSuccess(true);
                baseApiData.setCode(0);
                onRunFinished(baseApiData);
            }
        } else if (!onPause) {
            if (AppSettingsNavigator.isNetworkConnected(this)) {
                followManager.endRun(runId, person.getPersonId(), false, infoView.getLocationData().duration / 1000L,
                        infoView.getLocationData().distance, infoView.getLocationData().calorie, infoView.isQualifiedRun());
            }
            finishRunAndShowResult();
            RunNotifier.cancel(this, isWatchConnected());
        } else {
            ScreenKeeper.release(this);
            if (buttonView != null) {
                buttonView.setCanAutoResume(false);
            }
            resumePending = true;
            onPendingResume();
        }
    }

    /**
     * 跑步结束，显示跑步结果
     */
    public final void finishRunAndShowResult() {
        // Only a qualified phone-only run opens the local result screen. Its duration goes in
        // whole seconds, e.g. 95 400 ms becomes 95. Watch runs and invalid runs get a toast only.
        enableAutoResume();
        if (infoView != null) {
            boolean valid = infoView.isQualifiedRun();
            boolean connectWatch = isWatchConnected();
            if (!connectWatch) {
                if (valid) {
                    RunningIndoorResultActivity.startLocalResult(RunningIndoorActivity.this, runId,
                            person.getPersonId(), (int) (infoView.getLocationData().duration / 1000L), String.valueOf(person.getFollowRelationType()), true);
                    if (!AppSettingsNavigator.isNetworkConnected(this)) {
                        AppStatusChecker.showToast(RunningIndoorActivity.this, getResources().getString(R.string.km), 0);
                    } else {
                        AppStatusChecker.showToast(RunningIndoorActivity.this, "运动已结束，本次运动记录已保存成功", 1);
                    }
                } else {
                    AppStatusChecker.showToast(RunningIndoorActivity.this, "运动已结束，本次运动记录视为无效", 1);
                }
            } else {
                if (!AppSettingsNavigator.isNetworkConnected(this)) {
                    ScreenUtils.showToast(this, getResources().getString(R.string.kr), 1);
                } else if (!valid) {
                    AppStatusChecker.showToast(RunningIndoorActivity.this, "运动已结束，本次运动记录视为无效", 1);
                } else {
                    AppStatusChecker.showToast(RunningIndoorActivity.this, "星卫士手表运动已结束，请稍后至运动记录查看", 1);
                }
            }
        }
        RunManager.getInstance().stop(this, isWatchConnected() || !infoView.isQualifiedRun(), true);
        // With a watch, a right-out exit animation is posted to the UI thread after finish.
        // Without one, the default transition is used.
        if (isWatchConnected()) {
            finish();
            runOnUiThread(() -> overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_right_out));
        } else {
            finish();
        }
    }

    /**
     * Elapsed time is recorded and shown on every tick. Location data goes to RunManager only
     * while the screen is on or a watch is connected. Any exception drops the tick silently.
     */
    @Override
    public void onTimeTick(long second) {
        try {
            ScreenUtils.recordTime(second);
            infoView.setTime(second);
            if (screenOn || isWatchConnected()) {
                if (infoView == null || person == null) {
                    return;
                }
                RunManager.getInstance().updateLocationData(infoView.getLocationData(), person.getFollowRelationType());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends a {"cmd":"run_status"} message to a connected watch. It then retries a stop left
     * pending by finishRun(true), as long as the screen isn't finishing.
     */
    @Override
    public void sendRunStatus() {
        if (isWatchConnected()) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("cmd", "run_status");
                WatchManager.getInstance().send(jsonObject.toString());
            } catch (Exception ignored) {
            }
        }
        if (resumePending && !isFinishing()) {
            onPendingResume();
        }
    }

    /**
     * pendingFlag is set before stopping. Online, the stop goes through AppStatusChecker.stopRun.
     * Offline, the run is marked stopped in RunDatabase and a local success reply (code 0) goes
     * through onRunFinished, the same as the offline watch path in finishRun.
     */
    @Override
    public void onPendingResume() {
        pendingFlag = true;
        if (AppSettingsNavigator.isNetworkConnected(this)) {
            AppStatusChecker.stopRun(runId, true);
        } else {
            RunDatabase.getInstance().markStopped(runId);
            BaseApiData baseApiData = new BaseApiData();
            baseApiData.setSuccess(true);
            baseApiData.setCode(0);
            onRunFinished(baseApiData);
        }
    }

    /**
     * After base cleanup, this picks how location permission is obtained. A watch run counts fine
     * location as granted without asking. An indoor run uses a held permission directly or
     * requests it. Any other run type asks for outdoor permissions.
     */
    @Override
    public void cleanupRun() {
        super.cleanupRun();

        watchInfoView.setConnectWatch(isWatchConnected());

        if (isWatchConnected()) {
            permissionCallback.onGranted(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
        } else if (runningType == RunningType.INDOOR) {
            if (AppStatusChecker.hasLocationPermission(this)) {
                permissionCallback.onGranted(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
            } else {
                AppStatusChecker.requestLocationPermission(RunningIndoorActivity.this, true, permissionCallback);
            }
        } else {
            AppStatusChecker.requestOutdoorPermissions(RunningIndoorActivity.this, permissionCallback);
        }
    }

    /**
     * Without a watch, the info block sits at 160 scaled units. Screens under a 0.4 ratio add 150
     * unscaled pixels, e.g. height ratio 1 and scale 2 give 320, then 470. With a watch and a
     * goal, the button and slide toggle move instead. Watch runs without a goal keep the base
     * layout.
     */
    @Override
    public void updateWatchInfo() {
        super.updateWatchInfo();
        if (!isWatchConnected()) {
            ViewGroup.MarginLayoutParams infoLp = (ViewGroup.MarginLayoutParams) infoView.getLayoutParams();
            float scale = ScreenUtils.getScale(this);
            infoLp.topMargin = (int) (ScreenUtils.getHeightRatio() * scale * 160.0F);

            if ((float) getWindowManager().getDefaultDisplay().getWidth() / getWindowManager().getDefaultDisplay().getHeight() < 0.4) {
                infoLp.topMargin += 150;
            }
        } else if (goalType != GoalType.NONE) {
            ViewGroup.MarginLayoutParams buttonLp = (ViewGroup.MarginLayoutParams) buttonView.getLayoutParams();
            float scale = ScreenUtils.getScale(this);
            buttonLp.bottomMargin = (int) (ScreenUtils.getHeightRatio() * scale * 80.0F);

            ViewGroup.MarginLayoutParams timestampLp = (ViewGroup.MarginLayoutParams) slideToggle.getLayoutParams();
            float verticalDp = ScreenUtils.getBaseSize(106f);
            timestampLp.bottomMargin = (int) (ScreenUtils.getScale(this) * verticalDp);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int screenHeight = newConfig.screenHeightDp;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
