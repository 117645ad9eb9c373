/*
 * Settings screen for one MonitorApp passed in the launching intent. It lists the installed apps
 * that handle the system set-alarm intent, lets the user toggle which are monitored, and saves
 * each change locally and through SaveKeywordApi. When the current device has feature "1", it also
 * wires the watch alarm controls and an H5 alarm list, and onStart fetches that person's watch
 * settings. Tips come from a cached '+'-separated string or a ShowcaseApi request. The tip Handler
 * lives only between onResume and onPause, which post and cancel the delayed TipRotateTask.
 */
package com.dalbevio.smartwear.monitor.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.AlarmClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.framework.network.Request;
import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.smartwear.activity.WebViewActivity;
import com.dalbevio.smartwear.api.ShowcaseApi;
import com.dalbevio.smartwear.api.entity.GetUserDeviceEntity;
import com.dalbevio.smartwear.monitor.api.GetWatchSettingApi;
import com.dalbevio.smartwear.monitor.api.SaveKeywordApi;
import com.dalbevio.smartwear.monitor.model.MonitorApp;
import com.dalbevio.smartwear.monitor.model.NotifyApp;
import com.dalbevio.smartwear.monitor.widget.H5AlarmRecyclerView;
import com.dalbevio.smartwear.monitor.widget.NotifyAppRecyclerView;
import com.fuyunhealth.guard.R;

import app.core.framework.AppSettingsNavigator;
import lib.core.framework.util.ClickUtils;
import app.core.base.util.ScreenUtils;
import app.core.framework.screen.ScreenHelper;
import shared.core.base.dialog.LoadingDialogHelper;
import app.core.feature.request.AlarmRequestCallback;
import shared.core.app.config.AppConfig;
import app.core.wear.monitor.AppStatusChecker;
import shared.app.wear.monitor.UserDeviceManager;
import shared.app.wear.monitor.dialog.MonitorGuideDialog;
import shared.app.wear.monitor.listener.VibrateTextClickListener;
import shared.app.wear.monitor.listener.VolumeIconClickListener;
import shared.app.wear.monitor.listener.WatchSettingErrorHandler;
import shared.app.wear.monitor.listener.RandomTipClickListener;
import shared.app.wear.monitor.listener.RepeatTextClickListener;
import shared.app.wear.monitor.listener.RingtoneTextClickListener;
import shared.app.wear.monitor.listener.TipRotateTask;
import shared.app.wear.monitor.listener.GuideConfirmListener;
import shared.app.wear.monitor.listener.TipsHelpClickListener;
import shared.app.wear.monitor.listener.DeviceTextClickListener;
import shared.app.wear.monitor.listener.WeatherTextClickListener;
import shared.app.wear.monitor.listener.SnoozeTextClickListener;
import shared.app.wear.monitor.listener.VibrateIconClickListener;
import shared.app.wear.monitor.listener.GuideCancelListener;
import shared.app.wear.monitor.listener.H5AlarmItemClickListener;
import shared.app.wear.monitor.listener.TipsSubscriber;
import shared.app.wear.monitor.listener.VolumeTextClickListener;
import shared.app.wear.monitor.listener.TipsErrorHandler;
import shared.app.wear.monitor.listener.LightTextClickListener;
import shared.app.wear.monitor.listener.SaveKeywordErrorHandler;
import shared.app.wear.monitor.listener.LightIconClickListener;
import shared.app.wear.monitor.listener.SaveKeywordSubscriber;
import shared.app.wear.monitor.listener.MonitorAppClickListener;
import shared.app.wear.monitor.listener.WatchSettingSubscriber;
import app.client.main.page.BackClickListener;
import shared.app.wear.monitor.listener.RepeatIconClickListener;
import shared.helper.lang.text.Utils;
import com.google.gson.Gson;
import io.reactivex.internal.functions.Functions;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Implements AppSelectListener so NotifyAppRecyclerView reports checkbox taps through
 * onAppToggled.
 */
public class AlarmSettingActivity extends BaseActivity implements NotifyAppRecyclerView.AppSelectListener {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Created in onResume and cleared in onPause; while it is null, showRandomTip shows a tip but
     * schedules no next rotation.
     */
    public Handler handler;

    public LinearLayout tipContainer;
    public FsTextView tipText;

    public FsTextView weatherText;
    public FsTextView deviceText;

    public H5AlarmRecyclerView h5AlarmList;

    public NotifyAppRecyclerView notifyAppList;

    /**
     * These setting views and listeners are assigned only when the device has feature "1";
     * otherwise they stay null.
     */
    public ImageView repeatIcon;
    public FsTextView repeatText;
    public ImageView vibrateIcon;
    public FsTextView vibrateText;
    public FsTextView snoozeText;
    public FsTextView ringtoneText;
    public ImageView volumeIcon;
    public FsTextView volumeText;
    public ImageView lightIcon;
    public FsTextView lightText;

    /**
     * Replaced on every loadNotifyApps call; updateStatus and countEnabledApps iterate it, so it
     * must be loaded before any toggle arrives.
     */
    public List<NotifyApp> notifyApps;

    /**
     * Read from the "monitorApp" intent extra; onCreate finishes the activity when it is absent,
     * so the rest of the class relies on it being non-null.
     */
    public MonitorApp monitorApp;

    /**
     * Created lazily when the first tip is shown and reused afterwards.
     */
    public Random random;
    /**
     * Non-null while the guide dialog is up; onStart checks it to avoid opening a second dialog.
     */
    public MonitorGuideDialog dialog;
    /**
     * Tip strings from the '+'-separated value; showRandomTip ignores a null or empty array.
     */
    public String[] tips;

    @Override
    public int getLayoutId() {
        return R.layout.a2;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);

        Intent intent = getIntent();
        if (intent != null) {
            monitorApp = (MonitorApp) intent.getSerializableExtra("monitorApp");
        }
        // Without a MonitorApp there is nothing to show; returning right after finish keeps the
        // setup below, which dereferences monitorApp, from running.
        if (monitorApp == null) {
            finish();
            return;
        }

        ImageView backIcon = (ImageView) findViewById(R.id.dc);
        backIcon.setOnClickListener(new BackClickListener(this));
        // The back icon's top margin comes from Utils.dpWithOffset applied to 12 and the status
        // bar height, truncated to an int.
        int statusBarHeight = (int) (Utils.dpWithOffset(12f,
                ScreenHelper.getInstance().getStatusBarHeight(this)));

        RelativeLayout.LayoutParams marginParams = (RelativeLayout.LayoutParams) backIcon.getLayoutParams();
        marginParams.topMargin = statusBarHeight;

        FsTextView titleText = (FsTextView) findViewById(com.dalbevio.smarthealth.R.id.text_title);
        titleText.setText(monitorApp.getAppName());

        // A help link is built in code rather than from the layout and is added to the header,
        // aligned top and bottom with the title and pinned to the parent's end edge.
        FsTextView emptyGuideText = new FsTextView(this);
        emptyGuideText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        emptyGuideText.setTextColor(getResources().getColor(R.color.b0));
        emptyGuideText.setGravity(Gravity.CENTER);
        emptyGuideText.setStroke(1);
        emptyGuideText.setText(getResources().getString(R.string.ha));
        emptyGuideText.setOnClickListener(new TipsHelpClickListener(this));

        RelativeLayout headerLayout = (RelativeLayout) findViewById(R.id.a3a);
        RelativeLayout.LayoutParams emptyGuideParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        emptyGuideParams.addRule(RelativeLayout.ALIGN_TOP, com.dalbevio.smarthealth.R.id.text_title);
        emptyGuideParams.addRule(RelativeLayout.ALIGN_BOTTOM, com.dalbevio.smarthealth.R.id.text_title);
        emptyGuideParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        emptyGuideParams.rightMargin = (int) (ScreenUtils.getDensity() * 18f);
        headerLayout.addView(emptyGuideText, emptyGuideParams);

        tipContainer = (LinearLayout) findViewById(R.id.pd);
        tipText = (FsTextView) findViewById(R.id.a2l);

        FsTextView notifyAppLabelText = (FsTextView) findViewById(R.id.sr);
        notifyAppLabelText.setText(getResources().getString(R.string.a8));

        TextView dummyAlarmText = (FsTextView) findViewById(R.id.ht);
        MonitorApp.Showcase showcase = monitorApp.getShowcase();
        // When a showcase exists its memo must be non-null. It is split on a literal '+' (escaped,
        // since split takes a regex), and only a two-part memo updates the text with the second
        // part: "a+b" shows "b", while "a" or "a+b+c" leave it unchanged.
        if (showcase != null) {
            String memo = showcase.getMemo();
            String[] split = memo.split("\\+");
            if (split.length == 2) {
                dummyAlarmText.setText(split[1]);
            }
        }
        View showcaseButton = findViewById(R.id.dt);
        showcaseButton.setOnClickListener(new MonitorAppClickListener(this));

        notifyAppList = (NotifyAppRecyclerView) findViewById(R.id.uw);
        // The list is loaded before the select listener is attached, and this fills notifyApps,
        // which the toggle handler depends on.
        loadNotifyApps();
        notifyAppList.setAppSelectedListener(this);

        // Feature "1" gates every watch setting control; when it is absent this block is skipped
        // and the settings layout is not made visible here.
        if (UserDeviceManager.getInstance().hasFeature("1")) {
            View settingLayout = findViewById(R.id.o3);
            settingLayout.setVisibility(View.VISIBLE);

            repeatIcon = (ImageView) findViewById(R.id.a9m);
            repeatIcon.setOnClickListener(new RepeatIconClickListener(this));
            repeatText = (FsTextView) findViewById(R.id.a35);
            repeatText.setOnClickListener(new RepeatTextClickListener(this));

            vibrateIcon = (ImageView) findViewById(R.id.bo);
            vibrateIcon.setOnClickListener(new VibrateIconClickListener(this));
            vibrateText = (FsTextView) findViewById(R.id.a09);
            vibrateText.setOnClickListener(new VibrateTextClickListener(this));

            snoozeText = (FsTextView) findViewById(R.id.a20);
            snoozeText.setOnClickListener(new SnoozeTextClickListener(this));

            ringtoneText = (FsTextView) findViewById(R.id.a2r);
            ringtoneText.setOnClickListener(new RingtoneTextClickListener(this));

            volumeIcon = (ImageView) findViewById(R.id.a9r);
            volumeIcon.setOnClickListener(new VolumeIconClickListener(this));
            volumeText = (FsTextView) findViewById(R.id.a36);
            volumeText.setOnClickListener(new VolumeTextClickListener(this));

            lightIcon = (ImageView) findViewById(R.id.bp);
            lightIcon.setOnClickListener(new LightIconClickListener(this));
            lightText = (FsTextView) findViewById(R.id.a2t);
            lightText.setOnClickListener(new LightTextClickListener(this));

            weatherText = (FsTextView) findViewById(R.id.a2u);
            weatherText.setOnClickListener(new WeatherTextClickListener(this));

            deviceText = (FsTextView) findViewById(R.id.a2v);
            deviceText.setOnClickListener(new DeviceTextClickListener(this));

            h5AlarmList = (H5AlarmRecyclerView) findViewById(R.id.v0);
            h5AlarmList.setOnItemClickListener(new H5AlarmItemClickListener(this));

            View rotateLayout = findViewById(R.id.p3);
            rotateLayout.setVisibility(View.VISIBLE);

            View rotateIcon = findViewById(R.id.d8);
            rotateIcon.setOnClickListener(new RandomTipClickListener(this));
        }

        // A non-empty cache skips the network. An empty or null cache sends a ShowcaseApi request
        // with code msg_monitor_tips, whose result and error go to TipsSubscriber and
        // TipsErrorHandler.
        String cachedTips = UserDeviceManager.getInstance().cachedTips;
        if (TextUtils.isEmpty(cachedTips)) {
            Request.Builder tipRequestBuilder = new Request.Builder();
            tipRequestBuilder.setApi(ShowcaseApi.class);
            tipRequestBuilder.param("code", "msg_monitor_tips");
            Request tipRequest = tipRequestBuilder.build();
            AppSettingsNavigator.request(tipRequest)
                    .compose(new AlarmRequestCallback(this, tipRequest))
                    .subscribe(new TipsSubscriber(this), TipsErrorHandler.INSTANCE, Functions.EMPTY_ACTION, Functions.emptyConsumer());
        } else {
            tips = cachedTips.split("\\+");
            // handler is still null during onCreate, so this first tip is shown without scheduling
            // a rotation; onResume schedules it.
            showRandomTip();
        }
    }

    public final void openH5Alarm() {
        // Taps that ClickUtils reports as too fast are dropped before any work is done.
        if (ClickUtils.isFastClick()) {
            return;
        }
        GetUserDeviceEntity.ContentDTO currentDevice = UserDeviceManager.getInstance()
                .getCurrentDevice();
        if (currentDevice == null) {
            return;
        }
        // The person id is appended straight onto the configured h5Alarm base with no separator;
        // if the config has no such entry, string concatenation yields a URL starting with "null".
        String url = (String) AppConfig.getInstance().configs.get("h5Alarm") + currentDevice.getPersonId();
        WebViewActivity.start(this, url);
    }

    @Override
    public void onStart() {
        super.onStart();
        // While the app is not ready, the guide dialog is created and shown once and kept across
        // later starts. Once the app is ready, an open dialog is dismissed and dropped, so a fresh
        // one is built if the app stops being ready.
        if (!AppStatusChecker.isAppReady(this, monitorApp)) {
            if (dialog == null) {
                dialog = new MonitorGuideDialog(this, monitorApp);
                dialog.confirmListener = new GuideConfirmListener(this);
                dialog.cancelListener = new GuideCancelListener(this);
                dialog.show();
            }
        } else {
            if (dialog != null) {
                dialog.dismiss();
                // 清除dialog对象
                dialog = null;
            }
        }

        // Watch settings are re-fetched on every start for the current person; without a current
        // device nothing is requested.
        if (UserDeviceManager.getInstance().hasFeature("1")) {
            GetUserDeviceEntity.ContentDTO currentDevice = UserDeviceManager.getInstance().getCurrentDevice();
            if (currentDevice == null) {
                return;
            }

            Request.Builder rotateRequestBuilder = Utils.newRequestBuilder(GetWatchSettingApi.class);
            rotateRequestBuilder.param("personId", String.valueOf(currentDevice.getPersonId()));

            Request rotateRequest = rotateRequestBuilder.build();
            AppSettingsNavigator.request(rotateRequest)
                    .compose(new AlarmRequestCallback(this, rotateRequest))
                    .subscribe(new WatchSettingSubscriber(this), WatchSettingErrorHandler.INSTANCE, Functions.EMPTY_ACTION, Functions.emptyConsumer());
        }
    }

    @Override
    public void enableBackKey() {
        // Re-enabling the back key also rebuilds the app list, so installs or removals since the
        // last load show up.
        BaseActivity.backKeyEnabled = true;
        loadNotifyApps();
    }

    @Override
    public boolean handleBackPressed(@Nullable KeyEvent event) {
        // When the base class does not consume the back press, the activity finishes with a
        // slide-out exit animation; either way the press is reported as handled.
        if (!super.handleBackPressed(event)) {
            finish();
            runOnUiThread(() -> overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_right_out));
        }
        return true;
    }

    /**
     * 从系统查询可设置闹钟的应用列表，
     * 并按已开启/未开启状态显示
     */
    public final void loadNotifyApps() {
        TextView tipsText = (FsTextView) findViewById(R.id.a15);

        // Only activities matching the set-alarm intent with MATCH_DEFAULT_ONLY are listed;
        // results without activityInfo are skipped.
        Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);
        ArrayList<NotifyApp> appList = new ArrayList<>();
        for (ResolveInfo resolveInfo : getPackageManager().queryIntentActivities(intent,
                                                                                 PackageManager.MATCH_DEFAULT_ONLY)) {
            if (resolveInfo.activityInfo == null) {
                continue;
            }
            // One entry per resolved activity, so a package with several matching activities
            // appears more than once.
            NotifyApp notifyApp = new NotifyApp();

            // An app starts enabled when its package name is in monitorApp's package list,
            // compared by exact string equality.
            String packageName = resolveInfo.activityInfo.packageName;
            notifyApp.setPackageName(packageName);
            notifyApp.setIcon(resolveInfo.loadIcon(getPackageManager()));
            notifyApp.setLabel(resolveInfo.loadLabel(getPackageManager()));
            // 初始化已注册状态
            notifyApp.setEnabled(monitorApp.getAppPackageName().contains(packageName));
            appList.add(notifyApp);
        }
        // The field is replaced by the new list before the adapter receives it, so NotifyApp
        // objects from an earlier load are no longer counted.
        notifyApps = appList;
        notifyAppList.setAdapter(appList);
        // An empty list shows a hint made by formatting one string resource into another;
        // otherwise the hint is hidden.
        if (notifyApps.size() == 0) {
            String name = getResources().getString(R.string.mb);
            tipsText.setVisibility(View.VISIBLE);
            tipsText.setText(String.format(getResources().getString(R.string.fp), name));
        } else {
            tipsText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAppToggled(ImageView checkbox, NotifyApp app) {
        // Flips the tapped app, keeps monitorApp's package list in step, recomputes status only at
        // the switch between zero and some enabled apps, then saves and uploads.
        String packageName = app.getPackageName();
        boolean enabled = app.isEnabled();
        List<String> packageNames = monitorApp.getAppPackageName();
        if (!enabled) {
            app.setEnabled(true);
            notifyAppList.setEnabledIcon(checkbox, true);
            // Keeps a package name from being listed twice.
            if (!packageNames.contains(packageName)) {
                packageNames.add(packageName);
            }
            // 启动监听应用逻辑
            if (countEnabledApps() == 1) {
                updateStatus();
            }
        } else {
            // The count is taken before disabling, so 1 means this was the last enabled app and
            // status becomes 0; a count of 3 skips the update.
            int enabledAppCount = countEnabledApps();
            app.setEnabled(false);
            notifyAppList.setEnabledIcon(checkbox, false);
            // remove(Object) drops only the first matching entry.
            packageNames.remove(packageName);
            // 暂停监听应用逻辑
            if (enabledAppCount <= 1) {
                updateStatus();
            }
        }

        // Nothing is uploaded when saveMonitorApp returns false; the local toggle and package-list
        // change still stand.
        boolean validate = UserDeviceManager.getInstance().saveMonitorApp(monitorApp);
        if (validate) {
            // The loading dialog is dismissed in this method only if building or subscribing
            // throws; the catch also shows an error toast.
            LoadingDialogHelper.show(this);
            try {
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.setApi(SaveKeywordApi.class);
                requestBuilder.param("packageName", monitorApp.getPackageName());
                requestBuilder.param("status", String.valueOf(monitorApp.getStatus()));
                // Filters and package names are sent as JSON text produced by Gson; for example, a
                // list of two package names becomes a JSON array string.
                requestBuilder.param("keyword", new Gson().toJson(monitorApp.getFilters()));
                requestBuilder.param("appPackageName", new Gson().toJson(monitorApp.getAppPackageName()));

                Request request = requestBuilder.build();
                AppSettingsNavigator.request(request)
                        .compose(new AlarmRequestCallback(this, request))
                        .subscribe(new SaveKeywordSubscriber(this), new SaveKeywordErrorHandler(this), Functions.EMPTY_ACTION, Functions.emptyConsumer());
            } catch (Exception e) {
                e.printStackTrace();
                LoadingDialogHelper.dismiss();
                ScreenUtils.showToast(this, getResources().getString(R.string.fy), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * 有任一应用开启时状态为1，否则为0
     */
    public final void updateStatus() {
        // Stops at the first enabled app; an empty list leaves status 0.
        int status = 0;
        for (NotifyApp notifyApp : notifyApps) {
            if (notifyApp.isEnabled()) {
                status = 1;
                break;
            }
        }
        monitorApp.setStatus(status);
    }

    /**
     * Linear count over notifyApps; onAppToggled compares it with 1 to detect the first and last
     * enabled app.
     */
    public final int countEnabledApps() {
        int total = 0;
        for (NotifyApp notifyApp : notifyApps) {
            if (notifyApp.isEnabled()) {
                total++;
            }
        }
        return total;
    }

    public final void showHintToast() {
        String toastContent = getResources().getString(R.string.hh);
        ScreenUtils.showHint(this,  toastContent, Toast.LENGTH_SHORT);
    }

    public final void showRandomTip() {
        // Picks a uniform index in [0, length); with 3 tips the index is 0, 1 or 2.
        if (tips != null && tips.length > 0) {
            if (random == null) {
                random = new Random();
            }
            int index = random.nextInt(tips.length);
            tipContainer.setVisibility(View.VISIBLE);
            // The label is set to the prefix string first, and the chosen tip is then appended as
            // a colored span.
            tipText.setText(getResources().getString(R.string.jz));
            FsTextView.FsTextSpan span = new FsTextView.FsTextSpan();
            span.setStr(tips[index]);
            span.setColor(getResources().getColor(R.color.ay));
            tipText.addSpan(span);
            // The next rotation is posted only while a handler exists, that is between onResume
            // and onPause, 5000 ms after this tip.
            if (handler != null) {
                handler.postDelayed(new TipRotateTask(this), 5000);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the activity hide the soft keyboard on touch-down, then normal
        // handling continues.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ScreenUtils.hideSoftInput(this, getWindow().getDecorView());
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing all callbacks cancels any pending TipRotateTask, and nulling the handler keeps
        // showRandomTip from posting while paused.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new handler is made on the first resume or after each pause, bound to the calling
        // thread's looper; the first rotation runs five seconds after resuming.
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(new TipRotateTask(this), 5000);
    }
}
