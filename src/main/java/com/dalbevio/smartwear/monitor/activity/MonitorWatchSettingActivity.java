/*
 * Shows the watch's vibrate and keep-screen choices as two radio groups and writes them back to
 * the server for the active monitored device. onCreate loads remote config and the current watch
 * setting in parallel, and keeps only the setting in watchSetting. isSettingChanged compares that
 * setting with the values that getVibrateTime and getKeepScreenTime read from the checked buttons.
 * The back arrow, the save control and the back key each end in saveSetting or a prompt, and every
 * closing path uses the same slide-out exit animation. With no active device nothing is loaded,
 * and saving just closes the screen.
 */
package com.dalbevio.smartwear.monitor.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.framework.network.Request;
import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.smarthealth.R;
import com.dalbevio.smartwear.api.GetConfigByKey;
import com.dalbevio.smartwear.api.entity.GetUserDeviceEntity;
import com.dalbevio.smartwear.monitor.api.GetWatchSettingApi;
import com.dalbevio.smartwear.monitor.api.WatchSettingApi;
import com.dalbevio.smartwear.monitor.api.entity.WatchSettingData;

import app.core.framework.AppSettingsNavigator;
import app.core.framework.dialog.CustomDialog;
import app.core.framework.dialog.LoadingDialog;
import app.core.framework.screen.ScreenHelper;
import app.core.base.util.ScreenUtils;
import app.core.wear.monitor.MonitorManager;
import app.core.feature.request.AlarmRequestCallback;
import shared.helper.lang.text.Utils;

import io.reactivex.Observable;

public class MonitorWatchSettingActivity extends BaseActivity {

    /**
     * Values saved for the three vibrate buttons, in button order; getVibrateTime picks by index,
     * so reordering this array changes what each button saves.
     */
    public final int[] vibrateOptions = new int[]{3, 5, 9};
    public final static int defaultResult = RESULT_CANCELED;
    /**
     * Fallback that getVibrateTime returns when the checked id matches none of the three buttons,
     * for example -1 when nothing is checked.
     */
    public int defaultVibrateTime = 3;
    public final int[] keepScreenOptions = new int[]{5, 10, 15};
    /**
     * Fallback that getKeepScreenTime returns when no known keep-screen button is checked.
     */
    public int defaultKeepScreenTime = 10;
    /**
     * Set in onCreate once both requests succeed; it stays null until then, and while it is null
     * isSettingChanged reports no change.
     */
    public WatchSettingData watchSetting;
    public RadioGroup vibrateGroup, keepScreenGroup;
    /**
     * Set in onCreate only when a device is found, so onWindowFocusChanged shows the loading
     * dialog for the pending load.
     */
    public boolean needsRefresh = false;

    @SuppressLint("CheckResult")
    public final void saveSetting() {
        // Without an active device there is no personId to save under, so the screen just closes.
        GetUserDeviceEntity.ContentDTO activeDevice = MonitorManager.getInstance().getActiveDevice();
        if (activeDevice == null) {
            finish();
            runOnUiThread(() -> overridePendingTransition(0, R.anim.activity_right_out));
            return;
        }
        // If nothing changed, or the setting never loaded, no request is sent and the screen
        // closes.
        if (!isSettingChanged()) {
            finish();
            runOnUiThread(() -> overridePendingTransition(0, R.anim.activity_right_out));
            return;
        }
        LoadingDialog.show(this);
        // The body is built by hand; with the middle vibrate button and the middle keep-screen
        // button checked it reads {"fid":6,"vibrate":5,"keepScreen":10}.
        String formInfo = "{\"fid\":6," + "\"vibrate\":" + getVibrateTime() + "," + "\"keepScreen\":" + getKeepScreenTime() + "}";
        Request.Builder builder = new Request.Builder();
        builder.setApi(WatchSettingApi.class);
        builder.param("personId", String.valueOf(activeDevice.getPersonId()));
        builder.param("formInfo", formInfo);
        Request request = builder.build();
        // Both callbacks hide the dialog shown above. Only success closes the screen; an error
        // keeps it open with the message shown, so the user can try again.
        AppSettingsNavigator.execute(request)
                .compose(new AlarmRequestCallback<>(this, request))
                .subscribe(data -> {
                    LoadingDialog.hide();
                    finish();
                    runOnUiThread(() -> overridePendingTransition(0, R.anim.activity_right_out));
                }, throwable -> {
                    LoadingDialog.hide();
                    ScreenUtils.showTip(this, throwable.getMessage(), Toast.LENGTH_SHORT);
                });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ImageView) findViewById(com.fuyunhealth.guard.R.id.dc)).setOnClickListener(v -> saveSetting());
        int statusBarHeight = ScreenHelper.getInstance().getStatusBarHeight(this);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(com.fuyunhealth.guard.R.id.dc).getLayoutParams();
        // Moves the back control below the status bar, using its measured height together with a
        // 12 dp offset.
        params.topMargin = (int) Utils.dpWithOffset(12.0F, statusBarHeight);
        ((FsTextView) findViewById(R.id.text_title)).setText(com.fuyunhealth.guard.R.string.rg);
        // 注释
        FsTextView fsTextView = (FsTextView) findViewById(com.fuyunhealth.guard.R.id.a15);
        FsTextView.FsTextSpan stringSpan = new FsTextView.FsTextSpan();
        stringSpan.setStr(getResources().getString(com.fuyunhealth.guard.R.string.fm));
        stringSpan.setColor(getResources().getColor(com.fuyunhealth.guard.R.color.bn));
        fsTextView.addSpan(stringSpan);
        // 初始状态以及选中状态
        vibrateGroup = (RadioGroup) findViewById(com.fuyunhealth.guard.R.id.uo);
        // Both groups start on fixed buttons: the first vibrate option (3) and the middle
        // keep-screen option (10), the same values as the two defaults.
        vibrateGroup.check(com.fuyunhealth.guard.R.id.wn);
        keepScreenGroup = (RadioGroup) findViewById(com.fuyunhealth.guard.R.id.un);
        keepScreenGroup.check(com.fuyunhealth.guard.R.id.ug);
        // 保存
        findViewById(com.fuyunhealth.guard.R.id.eq).setOnClickListener(v -> {
            saveSetting();
        });
        // The loading below runs only with an active device; without one, needsRefresh stays false
        // and no loading dialog appears.
        GetUserDeviceEntity.ContentDTO activeDevice = MonitorManager.getInstance().getActiveDevice();
        if (activeDevice == null) {
            return;
        }
        needsRefresh = true;
        Request.Builder builder2 = new Request.Builder();
        builder2.setApi(GetConfigByKey.class);
        // One request asks for four config keys at once, separated by commas.
        builder2.param("confKey", "wear:watch_shake_default,wear:watch_shake_config,wear:keep_screen_default,wear:keep_screen_config");
        Request request2 = builder2.build();
        Observable<Object>
                observable = AppSettingsNavigator.execute(request2).compose(new AlarmRequestCallback(this, request2));

        Request.Builder builder = new Request.Builder();
        builder.setApi(GetWatchSettingApi.class);
        builder.param("personId", String.valueOf(activeDevice.getPersonId()));
        Request request = builder.build();
        Observable<WatchSettingData>
                settingObservable = AppSettingsNavigator.<WatchSettingData>execute(request).compose(new AlarmRequestCallback<>(this, request)).map(HttpResponse::getData);

        // zip waits for both responses and passes on only the watch setting, so the config result
        // is awaited but dropped. If either request fails, the error callback runs once and
        // watchSetting stays null.
        Observable.zip(observable, settingObservable, (defaultConfig, watchSetting) -> watchSetting).subscribe(result -> {
            LoadingDialog.hide();
            this.watchSetting = result;
        }, throwable -> {
            LoadingDialog.hide();
            ScreenUtils.showTip(this, throwable.getMessage(), Toast.LENGTH_SHORT);
        });
    }

    @Override
    public boolean handleBackPressed(@Nullable KeyEvent keyEvent) {
        // Back is always consumed because the method returns true; this screen acts only when the
        // base class did not handle the key itself.
        if (!super.handleBackPressed(keyEvent)) {
            if (!isSettingChanged()) {
                finish();
                runOnUiThread(() -> overridePendingTransition(0, R.anim.activity_right_out));
            } else {
                // Unsaved changes bring up a prompt. The negative button discards them and closes;
                // the positive one runs saveSetting, which closes only after a successful save.
                CustomDialog.DialogBuilder dialogBuilder = new CustomDialog.DialogBuilder(this);
                dialogBuilder.setMessage(com.fuyunhealth.guard.R.string.hd);
                dialogBuilder.setNegativeButton(com.fuyunhealth.guard.R.string.p1, (dialogInterface, i) -> {
                    finish();
                    runOnUiThread(() -> overridePendingTransition(0, R.anim.activity_right_out));
                });
                dialogBuilder.setPositiveButton(com.fuyunhealth.guard.R.string.p0, (dialogInterface, i) -> {
                    saveSetting();
                });
                dialogBuilder.create().show();
            }
        }
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Clearing the flag first means this runs once, at the first focus change after onCreate;
        // the zip callbacks hide the dialog again.
        if (needsRefresh) {
            needsRefresh = false;
            LoadingDialog.show(this);
        }
    }

    /**
     * Maps the checked keep-screen button to keepScreenOptions by position, giving 5, 10 or 15.
     * Any other checked id returns defaultKeepScreenTime.
     */
    public final int getKeepScreenTime() {
        int time = defaultKeepScreenTime;
        int checkedId = keepScreenGroup.getCheckedRadioButtonId();
        if (com.fuyunhealth.guard.R.id.uf == checkedId) {
            time = keepScreenOptions[0];
        } else if (com.fuyunhealth.guard.R.id.ug == checkedId) {
            time = keepScreenOptions[1];
        } else if (com.fuyunhealth.guard.R.id.uh == checkedId) {
            time = keepScreenOptions[2];
        }
        return time;
    }

    /**
     * The same mapping for vibrate: the three buttons in order give 3, 5 or 9, and any other id
     * gives defaultVibrateTime.
     */
    public final int getVibrateTime() {
        int time = defaultVibrateTime;
        int checkedId = vibrateGroup.getCheckedRadioButtonId();
        if (com.fuyunhealth.guard.R.id.wn == checkedId) {
            time = vibrateOptions[0];
        } else if (com.fuyunhealth.guard.R.id.wo == checkedId) {
            time = vibrateOptions[1];
        } else if (com.fuyunhealth.guard.R.id.wp == checkedId) {
            time = vibrateOptions[2];
        }
        return time;
    }

    @Override
    public int getLayoutId() {
        return com.fuyunhealth.guard.R.layout.b6;
    }

    /**
     * Compares the server values with the current selections. For example, server values of
     * vibrate 3 and keep-screen 10 with the 15 button checked return true. Before loading finishes
     * it returns false, so an early save or back press just closes.
     */
    public final boolean isSettingChanged() {
        if (watchSetting == null) {
            return false;
        }
        int vibrateTime = getVibrateTime();
        int keepTime = getKeepScreenTime();

        return watchSetting.getVibrateTime() != vibrateTime || watchSetting.getKeepScreenTime() != keepTime;
    }

}
