/*
 * Edits how one monitored app's notifications are handled through an on/off switch, a popup
 * checkbox and a list of filter keywords, all saved together for that app's package. The
 * MonitorApp comes from the "monitorApp" intent extra, and saveStatus and the keyword views change
 * it in memory. saveKeywords sends it to the server only when MonitorManager reports it modified,
 * and back asks first in that case. A suggestion string split on "+" is fetched once, cached on
 * MonitorManager, and feeds a hint that changes every five seconds while the screen is resumed.
 * onStart re-checks whether the app is accessible and shows or dismisses a dialog to match.
 */
package com.dalbevio.smartwear.monitor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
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
import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.api.ShowcaseApi;
import com.dalbevio.smartwear.api.entity.ShowcaseData;
import com.dalbevio.smartwear.monitor.api.SaveKeywordApi;
import com.dalbevio.smartwear.monitor.model.MonitorApp;
import com.fuyunhealth.guard.R;
import com.google.gson.Gson;

import app.core.framework.AppSettingsNavigator;
import app.core.framework.dialog.CustomDialog;
import app.core.framework.dialog.LoadingDialog;
import app.core.framework.image.ImageLoader;
import app.core.framework.screen.ScreenHelper;
import app.core.framework.util.PreferenceHelper;
import app.core.base.util.ScreenUtils;
import app.core.wear.monitor.AppStatusChecker;
import app.core.wear.monitor.MonitorManager;
import app.core.wear.monitor.dialog.MonitorAppDialog;
import app.core.wear.monitor.ui.AddKeywordClickListener;
import app.core.wear.monitor.ui.AppDialogCancelListener;
import app.core.wear.monitor.ui.AppDialogConfirmListener;
import app.core.wear.monitor.ui.KeywordTagItemView;
import app.core.wear.monitor.ui.ShowcaseClickListener;
import app.core.feature.request.AlarmRequestCallback;
import shared.helper.lang.text.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class NotifyAppActivity extends BaseActivity {

    /**
     * Received through the intent and edited in place; its status and filters are what
     * saveKeywords sends.
     */
    public MonitorApp monitorApp;
    public TagView tagView;
    public final static int defaultFlag = RESULT_CANCELED;
    public FsTextView filterHintText, statusText, keywordTipView;
    public LinearLayout suggestionLayout;
    public RelativeLayout filterContainer;
    public ImageView switchIcon;
    public CheckBox notifyCheckBox;
    /**
     * Parts of the suggestion string after splitting on "+"; null until it is loaded.
     */
    public String[] suggestions;
    public Random random;
    /**
     * Drives the five-second suggestion loop; it is null while paused, and that is how the loop
     * stops.
     */
    public Handler handler;
    /**
     * Dialog shown while the app is not accessible. It stays non-null while shown, so onStart
     * never opens a second one.
     */
    public MonitorAppDialog loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            monitorApp = (MonitorApp) intent.getSerializableExtra("monitorApp");
        }
        // Everything below reads monitorApp, so without the extra the screen closes at once.
        if (monitorApp == null) {
            finish();
            return;
        }
        // 设置状态栏
        ((ImageView) findViewById(R.id.dc)).setOnClickListener(v -> {
            saveKeywords();
        });
        // The back arrow saves in the same way as the save control, and its top margin is pushed
        // below the status bar with a 12 dp offset.
        int statusBarHeight = ScreenHelper.getInstance().getStatusBarHeight(this);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.dc).getLayoutParams();
        params.topMargin = (int) Utils.dpWithOffset(12.0F, statusBarHeight);

        // Read before the first-setting check at the end of onCreate, which may turn the switch
        // on.
        boolean defaultStatus = monitorApp.isEnabled();
        // 标题
        ((FsTextView) findViewById(com.dalbevio.smarthealth.R.id.text_title)).setText(monitorApp.getAppName());
        // 帮助
        FsTextView fsTextView = new FsTextView(this);
        fsTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        fsTextView.setTextColor(getResources().getColor(R.color.b0));
        fsTextView.setGravity(Gravity.CENTER);
        fsTextView.setStroke(1);
        fsTextView.setText(getResources().getString(R.string.ha));
        fsTextView.setOnClickListener(v -> showHelpToast());
        RelativeLayout.LayoutParams tip_params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tip_params.addRule(RelativeLayout.ALIGN_TOP, com.dalbevio.smarthealth.R.id.text_title);
        tip_params.addRule(RelativeLayout.ALIGN_BOTTOM, com.dalbevio.smarthealth.R.id.text_title);
        tip_params.addRule(RelativeLayout.ALIGN_PARENT_END);
        // The help label sits level with the title at the right edge. The 18 dp margin becomes
        // pixels through the screen density, for example 54 px at density 3.
        tip_params.rightMargin = (int) (ScreenUtils.getDensity() * 18.0F);
        ((RelativeLayout) findViewById(R.id.a3a)).addView(fsTextView, tip_params);
        suggestionLayout = (LinearLayout) findViewById(R.id.pd);
        keywordTipView = (FsTextView) findViewById(R.id.a2l);
        // 头部
        ImageView v = (ImageView) findViewById(androidx.media.R.id.icon);
        ImageLoader.load(v, monitorApp.getDefaultIcon(), 0);
        TextView name = (FsTextView) findViewById(R.id.sr);
        name.setText(monitorApp.getAppName());

        ScrollView scrollView = (ScrollView) findViewById(R.id.x5);

        TextView content = (FsTextView) findViewById(R.id.ht);
        MonitorApp.Showcase showcase = monitorApp.getShowcase();
        if (null != showcase) {
            String memo = showcase.getMemo();
            // Only a memo with exactly one "+" is used, and its second part is shown; "intro+body"
            // shows "body", and any other shape leaves the text as laid out.
            String[] memoArr = memo.split("\\+");
            if (memoArr.length == 2) {
                content.setText(memoArr[1]);
            }
        }
        findViewById(R.id.dt).setOnClickListener(new ShowcaseClickListener(this));
        // 过滤内容
        filterContainer = (RelativeLayout) findViewById(R.id.ov);
        switchIcon = (ImageView) findViewById(R.id.z2);
        updateSwitchState(defaultStatus);
        // Toggling flips the icon state and recomputes status in memory; nothing is sent until
        // saveKeywords.
        switchIcon.setOnClickListener(v1 -> {
            updateSwitchState(!isSwitchOn());
            saveStatus();
        });

        ((FsTextView) findViewById(R.id.y7)).setText(String.format(getResources().getString(R.string.lx), monitorApp.getAppName()));
        // 弹窗通知
        notifyCheckBox = (CheckBox) findViewById(R.id.z3);
        // Status 2 means the popup is on; 0 and 1 leave the box unchecked.
        notifyCheckBox.setChecked(monitorApp.getStatus() == 2);
        // Re-deriving status keeps monitorApp in step with the checkbox; while the switch is off,
        // saveStatus still yields 0.
        notifyCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            saveStatus();
            updateStatusText();
        });
        statusText = (FsTextView) findViewById(R.id.tc);
        updateStatusText();
        // 过滤提示
        filterHintText = (FsTextView) findViewById(R.id.k3);
        updateFilterHint();
        FsEditText filterEdit = (FsEditText) findViewById(R.id.lh);
        // Keywords typed here are capped at 10 characters.
        filterEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        // A separate listener, given the edit field and the scroll view, handles adding a keyword.
        findViewById(R.id.d_).setOnClickListener(new AddKeywordClickListener(this, filterEdit, scrollView));
        findViewById(R.id.eq).setOnClickListener(v1 -> {
            saveKeywords();
        });

        String config = MonitorManager.getInstance().notifyAppSuggestion;
        // The suggestion string is fetched only when MonitorManager has none cached; later screens
        // reuse it and show a suggestion straight away.
        if (TextUtils.isEmpty(config)) {
            Request.Builder builder = new Request.Builder();
            builder.setApi(ShowcaseApi.class);
            builder.param("code", "msg_monitor_tips");
            Request request = builder.build();
            AppSettingsNavigator.<ShowcaseData>execute(request)
                    .compose(new AlarmRequestCallback<>(this, request)).map(HttpResponse::getData)
                    .subscribe(data -> {
                        // An empty or missing memo caches nothing, so the next screen fetches
                        // again. A failed request is ignored and no suggestion is shown.
                        if (null != data && !TextUtils.isEmpty(data.getMemo())) {
                            MonitorManager.getInstance().notifyAppSuggestion = data.getMemo();
                            suggestions = data.getMemo().split("\\+");

                            if (null != suggestions && suggestions.length > 0) {
                                if (handler == null) {
                                    handler = new Handler();
                                }
                                // After a fresh fetch the first suggestion appears after five
                                // seconds, and showRandomSuggestion then keeps rescheduling
                                // itself.
                                handler.postDelayed(() -> showRandomSuggestion(), 5000);
                            }
                        }
                    }, throwable -> {
                    });
        } else {
            suggestions = config.split("\\+");
            showRandomSuggestion();
        }
        PreferenceHelper.getInstance();
        // The flag key is per package and defaults to true when absent. While it is true and the
        // app is disabled but accessible, the switch is turned on and the status is updated in
        // memory.
        boolean first_setting = PreferenceHelper.instance.storage.preferences.getBoolean("first_setting_" + monitorApp.getPackageName(), true);
        if (first_setting && !monitorApp.isEnabled() && AppStatusChecker.isAccessible(this, monitorApp)) {
            updateSwitchState(true);
            saveStatus();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back after access is granted dismisses the dialog, and
        // losing access shows it again.
        if (!AppStatusChecker.isAccessible(this, monitorApp)) {
            if (loadingDialog == null) {
                loadingDialog = new MonitorAppDialog(this, monitorApp);
                loadingDialog.confirmListener = new AppDialogConfirmListener(this);
                loadingDialog.cancelListener = new AppDialogCancelListener(this);
                loadingDialog.show();
            }
        } else {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    @Override
    public boolean handleBackPressed(@Nullable KeyEvent keyEvent) {
        if (!super.handleBackPressed(keyEvent)) {
            // Uses the same test as saveKeywords: an unchanged app closes directly, and a changed
            // one gets a discard-or-save prompt.
            if (MonitorManager.getInstance().isModified(monitorApp)) {
                CustomDialog.DialogBuilder dialogBuilder = new CustomDialog.DialogBuilder(this);
                dialogBuilder.setMessage(R.string.hd);
                dialogBuilder.setNegativeButton(R.string.p1, (dialogInterface, i) -> {
                    finish();
                    runOnUiThread(() -> overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_right_out));
                });
                dialogBuilder.setPositiveButton(R.string.p0, (dialogInterface, i) -> {
                    saveKeywords();
                });
                dialogBuilder.create().show();
            } else {
                finish();
                runOnUiThread(() -> overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_right_out));
            }
        }
        return true;
    }

    public final void saveKeywords() {
        // Unchanged data is not sent; the screen just closes with the slide-out animation.
        if (!MonitorManager.getInstance().isModified(monitorApp)) {
            finish();
            runOnUiThread(() -> overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_right_out));
            return;
        }

        LoadingDialog.show(this);
        try {
            Request.Builder builder = new Request.Builder();
            builder.setApi(SaveKeywordApi.class);
            builder.param("packageName", monitorApp.getPackageName());
            // Status is sent as text ("0", "1" or "2"), while filters and the app package name are
            // sent as JSON, for example keywords a and b become ["a","b"].
            builder.param("status", String.valueOf(monitorApp.getStatus()));
            builder.param("keyword", new Gson().toJson(monitorApp.getFilters()));
            builder.param("appPackageName", new Gson().toJson(monitorApp.getAppPackageName()));
            Request request = builder.build();
            // Network errors reach the error callback and keep the screen open with the message.
            // The catch covers only failures while building and starting the request, and shows a
            // generic message.
            AppSettingsNavigator.execute(request)
                    .compose(new AlarmRequestCallback<>(this, request))
                    .subscribe(baseResponse -> {
                        LoadingDialog.hide();
                        finish();
                        runOnUiThread(() -> overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_right_out));
                    }, throwable -> {
                        LoadingDialog.hide();
                        ScreenUtils.showTip(this, throwable.getMessage(), Toast.LENGTH_SHORT);
                    });
        } catch (Exception e) {
            e.printStackTrace();
            LoadingDialog.hide();
            ScreenUtils.showToast(this, getResources().getString(R.string.fy), Toast.LENGTH_SHORT);
        }
    }

    public final void updateSwitchState(boolean on) {
        if (on) {
            // The tag holds the state that isSwitchOn reads: 1 for on, 0 for off.
            switchIcon.setTag(1);
            switchIcon.setImageResource(R.drawable.s3);
            filterContainer.setVisibility(View.VISIBLE);
            // The tag view is filled from monitorApp's filters only the first time the switch
            // turns on; later toggles just show or hide it.
            if (tagView == null) {
                tagView = (TagView) findViewById(R.id.zc);
                tagView.setTagItemView(new KeywordTagItemView(this));
                List<Tag> tags = new ArrayList<>();
                List<String> filters = monitorApp.getFilters();
                for (String filter : filters) {
                    tags.add(new Tag(filter, true));
                }
                tagView.tags.addAll(tags);
                tagView.layoutTags();
            }
        } else {
            switchIcon.setTag(0);
            switchIcon.setImageResource(R.drawable.s2);
            // INVISIBLE hides the keyword area but keeps its space in the layout.
            filterContainer.setVisibility(View.INVISIBLE);
        }
    }

    public final boolean isSwitchOn() {
        // Unboxes the tag set by updateSwitchState, which onCreate calls before any listener can
        // reach this method.
        return (int) switchIcon.getTag() == 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.b7;
    }

    public final void showHelpToast() {
        ScreenUtils.showTip(this, getResources().getString(R.string.hh), Toast.LENGTH_SHORT);
    }

    public final void updateFilterHint() {
        // Picks one of two HTML hint strings, depending on whether any keyword exists yet.
        if (monitorApp.getFilters().size() > 0) {
            filterHintText.setText(Html.fromHtml(getResources().getString(R.string.fh)));
        } else {
            filterHintText.setText(Html.fromHtml(getResources().getString(R.string.fr)));
        }
    }

    public final void saveStatus() {
        // Switch off gives 0 whatever the checkbox says; switch on gives 2 with the checkbox
        // checked and 1 without.
        int status = 0;
        if (!isSwitchOn()) {
            status = 0;
        } else if (notifyCheckBox.isChecked()) {
            status = 2;
        } else {
            status = 1;
        }
        monitorApp.setStatus(status);
    }

    public final void showRandomSuggestion() {
        // If suggestions are not loaded yet, it returns without rescheduling, so this loop ends
        // until a fetch or onResume posts again.
        if (null == suggestions || suggestions.length <= 0) {
            return;
        }
        if (random == null) {
            random = new Random();
        }
        // The index falls in 0..length-1, and the same suggestion can come up twice in a row.
        int index = random.nextInt(suggestions.length);
        suggestionLayout.setVisibility(View.VISIBLE);
        String prefix = getResources().getString(R.string.jz);
        // The prefix is set as the text, and the chosen suggestion is added after it as a coloured
        // span.
        keywordTipView.setText(prefix);
        FsTextView.FsTextSpan span = new FsTextView.FsTextSpan();
        span.setStr(suggestions[index]);
        span.setColor(getResources().getColor(R.color.ay));
        keywordTipView.addSpan(span);
        // Reschedules only while a handler exists; onPause sets it to null, so the loop ends when
        // the screen pauses.
        if (handler != null) {
            handler.postDelayed(() -> {
                showRandomSuggestion();
            }, 5000);
        }
    }

    public final void updateStatusText() {
        if (notifyCheckBox.isChecked()) {
            statusText.setText(String.format(getResources().getString(R.string.iu), monitorApp.getAppName()));
        } else {
            statusText.setText(String.format(getResources().getString(R.string.it), monitorApp.getAppName()));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {
            // A null token removes every pending callback, and dropping the handler stops
            // showRandomSuggestion from scheduling another.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (handler == null) {
            handler = new Handler();
        }
        // Each resume restarts the loop after five seconds. If suggestions are still not loaded at
        // that point, that tick shows nothing and the loop stops.
        handler.postDelayed(() -> showRandomSuggestion(), 5000);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent receives only touches that no view consumed, so tapping empty
        // space hides the keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ScreenUtils.hideKeyboard(this, getWindow().getDecorView());
        }
        return super.onTouchEvent(event);
    }

}
