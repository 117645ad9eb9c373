/*
 * Lets the user edit one MonitorApp passed in the launching Intent: which apps from
 * AppStatusChecker.queryNotifyApps it covers, its status, and its keyword filters, then sends them
 * with a SaveKeywordApi request. onCreate reads the MonitorApp, builds the app list through
 * loadInstalledApps and hands `this` to listener objects that call back into the public methods
 * here. Selection and status changes are written into monitorApp itself, and on back or save
 * MonitorManager.isModified decides between prompting, saving or just finishing. A Handler that
 * lives only between onResume and onPause rotates a random tip every 5 seconds, and onStart shows
 * or dismisses a permission dialog.
 */
package com.dalbevio.smartwear.monitor.activity;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.framework.network.Request;
import com.dalbevio.framework.widget.FsEditText;
import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.framework.widget.tagview.Tag;
import com.dalbevio.framework.widget.tagview.TagView;
import com.dalbevio.smartwear.api.ShowcaseApi;
import com.dalbevio.smartwear.monitor.api.SaveKeywordApi;
import com.dalbevio.smartwear.monitor.model.MonitorApp;
import com.dalbevio.smartwear.monitor.model.NotifyApp;
import com.dalbevio.smartwear.monitor.widget.NotifyAppRecyclerView;
import com.fuyunhealth.guard.R;

import app.base.kit.RequestClient;
import app.core.framework.dialog.CustomDialog;
import app.core.framework.dialog.LoadingDialog;
import app.core.framework.screen.ScreenHelper;
import app.core.base.util.ScreenUtils;
import app.core.wear.monitor.AppStatusChecker;
import app.core.wear.monitor.MonitorManager;
import app.base.wear.monitor.activity.AddKeywordClickListener;
import app.base.wear.monitor.activity.BackNegativeListener;
import app.base.wear.monitor.activity.BackPositiveListener;
import app.base.wear.monitor.activity.ClearClickListener;
import app.client.main.page.BackClickListener;
import app.base.wear.monitor.activity.DetailClickListener;
import app.base.wear.monitor.activity.DisableAppListener;
import app.base.wear.monitor.activity.DismissListener;
import app.base.wear.monitor.activity.FilterTagItemView;
import app.base.wear.monitor.activity.PermissionCancelCallback;
import app.base.wear.monitor.activity.PermissionConfirmCallback;
import app.base.wear.monitor.activity.SaveClickListener;
import app.base.wear.monitor.activity.SaveErrorConsumer;
import app.base.wear.monitor.activity.SaveSuccessConsumer;
import app.base.wear.monitor.activity.StatusCheckedChangeListener;
import app.base.wear.monitor.activity.TipRunnable;
import app.base.wear.monitor.activity.TipsConsumer;
import app.base.wear.monitor.activity.TipsErrorConsumer;
import app.base.wear.monitor.dialog.PermissionDialog;
import app.core.feature.request.AlarmRequestCallback;
import lib.json.util.JsonHelper;
import shared.helper.lang.text.Utils;

import io.reactivex.internal.functions.Functions;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class EmailSettingActivity extends BaseActivity implements NotifyAppRecyclerView.AppSelectListener {

    /**
     * Holds 0, the same status that updateStatusFromSelection assigns when no app is enabled.
     */
    public static final int defaultStatus;
    static {
        defaultStatus = 0;
    }

    /**
     * Rebuilt from scratch by every loadInstalledApps call; countEnabledApps and hasEnabledApp
     * read its enabled flags.
     */
    public List<NotifyApp> apps;
    public NotifyAppRecyclerView appRecyclerView;
    public RelativeLayout tagLayout;
    public CheckBox statusCheckBox;
    public FsTextView tipText;
    public LinearLayout tipContainer;
    /**
     * Bound lazily on the first showFilterTags(true), so it stays null while no app has been
     * enabled.
     */
    public TagView filterTagView;
    public FsTextView notifyHintView;
    public FsTextView filterCountView;

    /**
     * Tip strings split on '+', from MonitorManager or from the server; null until one of those
     * fills it.
     */
    public String[] tips;
    public Random random;
    /**
     * Non-null only between onResume and onPause, which lets showRandomTip stop rescheduling while
     * paused.
     */
    public Handler tipHandler;
    /**
     * Non-null while the permission dialog is showing, so repeated onStart calls do not stack
     * dialogs.
     */
    public PermissionDialog permissionDialog;

    public MonitorApp monitorApp;

    @Override
    public int getLayoutId() {
        return R.layout.al;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hides the soft keyboard on a touch that reaches the activity itself.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ScreenUtils.hideKeyboard(this, getWindow().getDecorView());
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Intent intent = getIntent();
        if (null != intent) {
            monitorApp = (MonitorApp) intent.getSerializableExtra("monitorApp");
        }

        // Every later step reads monitorApp, so without it the screen closes at once.
        if (null == monitorApp) {
            finish();
            return;
        }

        final ImageView close = findViewById(R.id.dc);
        close.setOnClickListener(new BackClickListener(this));
        int statusBarHeight = ScreenHelper.getInstance().getStatusBarHeight(this);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) close.getLayoutParams();
        // The close view's top margin comes from 12 dp together with the status bar height, so it
        // sits below the status bar.
        params.topMargin = (int) Utils.dpWithOffset(12.0F, statusBarHeight);

        FsTextView title = findViewById(com.dalbevio.smarthealth.R.id.text_title);
        title.setText(monitorApp.getAppName());

        // 创建标题栏右侧按钮
        FsTextView clear = new FsTextView(this);
        clear.setTextSize(14);
        clear.setTextColor(getResources().getColor(R.color.b0));
        clear.setGravity(Gravity.CENTER);
        clear.setStroke(1);
        clear.setText(getResources().getString(R.string.ha));
        clear.setOnClickListener(new ClearClickListener(this));
        RelativeLayout.LayoutParams clearParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        clearParams.addRule(RelativeLayout.ALIGN_TOP, com.dalbevio.smarthealth.R.id.text_title);
        clearParams.addRule(RelativeLayout.ALIGN_BOTTOM, com.dalbevio.smarthealth.R.id.text_title);
        clearParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        // Converts 18 dp to pixels with the screen density, e.g. density 3.0 gives 54 px.
        clearParams.rightMargin = (int) (ScreenUtils.getDensity() * 18.0F);
        RelativeLayout root = findViewById(R.id.a3a);
        root.addView(clear, clearParams);

        tipContainer = findViewById(R.id.pd);
        tipText = findViewById(R.id.a2l);

        FsTextView appName = findViewById(R.id.sr);
        appName.setText(monitorApp.getAppName());

        final ScrollView scrollView = findViewById(R.id.x5);
        TextView memo = findViewById(R.id.ht);
        MonitorApp.Showcase showcase = monitorApp.getShowcase();
        if (null != showcase) {
            String shortMemo = showcase.getMemo();
            // The memo is split on '+', and only exactly two parts show the second one; "a+b"
            // shows "b", while "a" or "a+b+c" leave the memo view unchanged.
            String[] parts = shortMemo.split("\\+");
            if (parts.length == 2) {
                memo.setText(parts[1]);
            }
        }

        final View detailContainer = findViewById(R.id.dt);
        detailContainer.setOnClickListener(new DetailClickListener(this));

        appRecyclerView = findViewById(R.id.uw);
        // Must run before setAppSelectedListener and showFilterTags, because hasEnabledApp
        // iterates the apps list this call assigns.
        loadInstalledApps();
        appRecyclerView.setAppSelectedListener(this);

        tagLayout = findViewById(R.id.ov);
        showFilterTags(hasEnabledApp());

        FsTextView hint = findViewById(R.id.y7);
        hint.setText(String.format(getResources().getString(R.string.lx), monitorApp.getAppName()));

        statusCheckBox = findViewById(R.id.z3);
        // Status 2 is the only value that starts the checkbox checked; updateStatusFromSelection
        // maps the checkbox back to 2 or 1.
        statusCheckBox.setChecked(monitorApp.getStatus() == 2);
        statusCheckBox.setOnCheckedChangeListener(new StatusCheckedChangeListener(this));

        notifyHintView = findViewById(R.id.tc);
        updateNotifyHint();

        filterCountView = findViewById(R.id.k3);
        updateFilterCountText();

        FsEditText keyword = findViewById(R.id.lh);
        // Limits a single keyword to 10 characters.
        keyword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        View add = findViewById(R.id.d_);
        add.setOnClickListener(new AddKeywordClickListener(this, keyword, scrollView));

        View save = findViewById(R.id.eq);
        save.setOnClickListener(new SaveClickListener(this));
        String msgTips = MonitorManager.getInstance().monitorTips;
        // Tips cached in MonitorManager are used directly; otherwise they are requested with code
        // "msg_monitor_tips" and TipsConsumer receives the response.
        if (TextUtils.isEmpty(msgTips)) {
            // 本地没有提示语时从服务端获取
            Request.Builder builder = new Request.Builder();
            builder.setApi(ShowcaseApi.class);
            builder.param("code", "msg_monitor_tips");
            Request request = builder.build();
            RequestClient.observe(request).compose(new AlarmRequestCallback(this, request))
                    .subscribe(new TipsConsumer(this), TipsErrorConsumer.INSTANCE, Functions.EMPTY_ACTION, Functions.emptyConsumer());
        } else {
            tips = msgTips.split("\\+");
            showRandomTip();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so the dialog reappears until the monitor check passes and is
        // dismissed once it does.
        if (!AppStatusChecker.isMonitorAvailable(this, monitorApp)) {
            if (null == permissionDialog) {
                permissionDialog = new PermissionDialog(this, monitorApp);
                permissionDialog.onCancel = new PermissionCancelCallback(this);
                permissionDialog.onConfirm = new PermissionConfirmCallback(this);
                permissionDialog.show();
            }
        } else {
            if (null != permissionDialog) {
                permissionDialog.dismiss();
                permissionDialog = null;
            }
        }
    }

    @Override
    public void enableBackKey() {
        // Re-enables the static back-key flag and rebuilds the list, so apps changed while this
        // screen was away are picked up.
        BaseActivity.backKeyEnabled = true;
        loadInstalledApps();
    }

    @Override
    public void onAppToggled(ImageView toggle, NotifyApp notifyApp) {
        String pkgName = notifyApp.getPackageName();
        boolean enabled = notifyApp.isEnabled();
        List<String> enabledApps = monitorApp.getAppPackageName();
        if (!enabled) {
            notifyApp.setEnabled(true);
            appRecyclerView.setEnabledIcon(toggle, true);
            // Guards against adding the same package twice to monitorApp's list.
            if (!enabledApps.contains(pkgName)) {
                enabledApps.add(pkgName);
            }

            // A count of 1 right after enabling means this was the first enabled app, so the
            // filter tags appear and status moves from 0 to 1 or 2.
            if (countEnabledApps() == 1) {
                showFilterTags(true);
                updateStatusFromSelection();
            }
        } else {
            // With two or more enabled the app is turned off directly; for example, 3 enabled
            // becomes 2 without a dialog.
            if (countEnabledApps() > 1) {
                notifyApp.setEnabled(false);
                appRecyclerView.setEnabledIcon(toggle, false);
                enabledApps.remove(pkgName);
            } else {
                // Only the last enabled app reaches this branch; the positive button passes
                // everything DisableAppListener needs to finish the removal.
                String confirmationMessage = String.format(getResources().getString(R.string.hc), monitorApp.getAppName());
                CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(this);
                builder.setMessage(confirmationMessage);
                builder.setNegativeButton(R.string.hf, DismissListener.INSTANCE);
                builder.setPositiveButton(R.string.hb, new DisableAppListener(this, notifyApp, toggle, enabledApps, pkgName));
                builder.create().show();
            }
        }
    }

    /**
     * Counts enabled entries in apps; the result is zero for an empty list.
     */
    public final int countEnabledApps() {
        int numEnabled = 0;
        for (NotifyApp notifyApp : apps) {
            if (notifyApp.isEnabled()) {
                numEnabled++;
            }
        }
        return numEnabled;
    }

    /**
     * Stops at the first enabled entry, so it is cheaper than countEnabledApps() > 0.
     */
    public final boolean hasEnabledApp() {
        for (NotifyApp notifyApp : apps) {
            if (notifyApp.isEnabled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * INVISIBLE rather than GONE keeps the tag area's space in the layout when hidden.
     */
    public final void showFilterTags(boolean show) {
        if (show) {
            tagLayout.setVisibility(View.VISIBLE);
            // Tags are filled from monitorApp.getFilters only on the first show; later calls only
            // change visibility.
            if (null == filterTagView) {
                filterTagView = findViewById(R.id.zc);
                filterTagView.setTagItemView(new FilterTagItemView(this));
                ArrayList<Tag> tagList = new ArrayList<>();
                for (String word : monitorApp.getFilters()) {
                    Tag tag = new Tag(word, true);
                    tagList.add(tag);
                }
                filterTagView.tags.addAll(tagList);
                filterTagView.layoutTags();
            }
        } else {
            tagLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds one NotifyApp per distinct package, marks it enabled when monitorApp's package list
     * contains it, and replaces both apps and the adapter data.
     */
    public final void loadInstalledApps() {
        final FsTextView hint = findViewById(R.id.a15);
        List<NotifyApp> notifyApps = new ArrayList<>();
        List<ResolveInfo> resolveInfos = AppStatusChecker.queryNotifyApps(this);
        for (ResolveInfo resolveInfo : resolveInfos) {
            // Entries without activityInfo have no package name to read and are skipped.
            if (resolveInfo.activityInfo == null) {
                continue;
            }
            NotifyApp notifyApp = new NotifyApp();
            String packageName = resolveInfo.activityInfo.packageName;
            // 同一包名只添加一次
            boolean exist = false;
            if (!notifyApps.isEmpty()) {
                for (int i = 0; i < notifyApps.size(); i++) {
                    NotifyApp tmp = notifyApps.get(i);
                    if (tmp != null && TextUtils.equals(tmp.getPackageName(), packageName)) {
                        exist = true;
                        break;
                    }
                }
            }

            if (exist) {
                continue;
            }
            notifyApp.setPackageName(packageName);
            notifyApp.setIcon(resolveInfo.loadIcon(getPackageManager()));
            notifyApp.setLabel(resolveInfo.loadLabel(getPackageManager()));
            notifyApp.setEnabled(monitorApp.getAppPackageName().contains(packageName));

            notifyApps.add(notifyApp);
        }
        apps = notifyApps;
        appRecyclerView.setAdapter(notifyApps);

        // An empty result shows a hint built from two string resources; otherwise the hint is
        // removed from layout.
        if (apps.size() == 0) {
            String ancs = getResources().getString(R.string.nd);
            String filter = monitorApp.getPackageName();
            hint.setVisibility(View.VISIBLE);
            hint.setText(String.format(getResources().getString(R.string.fp), ancs));
        } else {
            hint.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean handleBackPressed(@Nullable KeyEvent event) {
        // Returns true in every case, so the key event is always consumed once the base class
        // declines it.
        if (!super.handleBackPressed(event)) {
            // Unsaved changes prompt a dialog whose buttons BackNegativeListener and
            // BackPositiveListener handle; without changes the screen just slides out.
            if (MonitorManager.getInstance().isModified(monitorApp)) {
                CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(this);
                builder.setMessageRes(R.string.hd);
                builder.setNegativeButton(R.string.p1, new BackNegativeListener(this));
                builder.setPositiveButton(R.string.p0, new BackPositiveListener(this));
                builder.create().show();
            } else {
                finish();
                runOnUiThread(() -> overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_right_out));
            }
        }
        return true;
    }

    public final void saveMonitorSettings() {
        // Sends nothing when unchanged; the screen closes with the same slide-out used by back.
        if (MonitorManager.getInstance().isModified(monitorApp)) {
            LoadingDialog.show(this);

            try {
                Request.Builder builder = new Request.Builder();
                builder.setApi(SaveKeywordApi.class);
                builder.param("packageName", monitorApp.getPackageName());
                // Status goes as a decimal string, for example "2", while the filter and package
                // lists are serialized to JSON.
                builder.param("status", String.valueOf(monitorApp.getStatus()));
                builder.param("keyword", new JsonHelper().toJson(monitorApp.getFilters()));
                builder.param("appPackageName", new JsonHelper().toJson(monitorApp.getAppPackageName()));
                Request request = builder.build();
                // SaveSuccessConsumer and SaveErrorConsumer receive the result, so the loading
                // dialog shown above must be closed on those paths.
                RequestClient.observe(request).compose(new AlarmRequestCallback(this, request))
                        .subscribe(new SaveSuccessConsumer(this), new SaveErrorConsumer(this), Functions.EMPTY_ACTION, Functions.emptyConsumer());
            } catch (Exception e) {
                e.printStackTrace();
                LoadingDialog.dismiss();
                ScreenUtils.showFailToast(this, getResources().getString(R.string.fy), Toast.LENGTH_SHORT);
            }
        } else {
            finish();
            runOnUiThread(() -> overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_right_out));
        }
    }

    public final void showSaveHint() {
        ScreenUtils.showToast(this, getResources().getString(R.string.hh), Toast.LENGTH_SHORT);
    }

    public final void updateFilterCountText() {
        // Chooses between two HTML strings depending on whether any filter keyword exists; neither
        // is formatted with the count.
        if (monitorApp.getFilters().size() > 0) {
            filterCountView.setText(Html.fromHtml(getResources().getString(R.string.fh)));
        } else {
            filterCountView.setText(Html.fromHtml(getResources().getString(R.string.fr)));
        }
    }

    /**
     * Maps the selection to a status: no enabled app gives 0, enabled with the checkbox checked
     * gives 2, and enabled but unchecked gives 1.
     */
    public final void updateStatusFromSelection() {
        int status = 0;
        if (hasEnabledApp()) {
            if (statusCheckBox.isChecked()) {
                status = 2;
            } else {
                status = 1;
            }
        }

        monitorApp.setStatus(status);
    }

    public final void showRandomTip() {
        // Does nothing when tips are absent or empty, so no tip is shown and nothing is
        // rescheduled.
        if (null != tips && tips.length > 0) {
            if (null == random) {
                random = new Random();
            }
            // Picks a uniform index; with 3 tips nextInt(3) yields 0, 1 or 2.
            int index = random.nextInt(tips.length);
            tipContainer.setVisibility(View.VISIBLE);
            // Resets the text to the fixed prefix before appending the colored tip span, so spans
            // do not accumulate across rotations.
            tipText.setText(getResources().getString(R.string.jz));
            FsTextView.FsTextSpan span = new FsTextView.FsTextSpan();
            span.setStr(tips[index]);
            span.setColor(getResources().getColor(R.color.ay));
            tipText.addSpan(span);

            // Reschedules only while a handler exists, so the 5000 ms rotation stops after onPause
            // clears it.
            if (null != tipHandler) {
                tipHandler.postDelayed(new TipRunnable(this), 5000);
            }
        }
    }

    public final void updateNotifyHint() {
        if (statusCheckBox.isChecked()) {
            notifyHintView.setText(String.format(getResources().getString(R.string.iu), monitorApp.getAppName()));
        } else {
            notifyHintView.setText(String.format(getResources().getString(R.string.it), monitorApp.getAppName()));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != tipHandler) {
            // Passing null removes every pending TipRunnable, and clearing the field stops
            // showRandomTip from posting new ones.
            tipHandler.removeCallbacksAndMessages(null);
            tipHandler = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null == tipHandler) {
            tipHandler = new Handler();
        }
        // Starts the 5-second tip rotation each time the screen resumes.
        tipHandler.postDelayed(new TipRunnable(this), 5000);
    }
}
