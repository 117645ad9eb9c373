/*
 * Controls app startup up to the first real screen. onCreate runs app init on an IO thread, loads
 * the stored splash-ad path and sets up privacy state. Without a stored privacy confirmation it
 * opens PrivacyActivity for request 104, and agreement leads to checkUpgrade; otherwise it asks
 * the server about privacy updates, and the callbacks carry on the flow. checkUpgrade sets a flag
 * so the next window focus shows the upgrade dialog, and toLoginOrHome then either posts a delayed
 * navigation when logged in or opens the launch screen or home.
 */
package com.dalbevio.smartwear.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.framework.network.Request;
import com.dalbevio.framework.network.receiver.NetworkType;
import com.dalbevio.smartwear.activity.login.view.PrivacyActivity;
import com.dalbevio.smartwear.api.AppPrivacyUpdateApi;
import com.dalbevio.smartwear.api.CheckUpgradeApi;
import com.fuyunhealth.guard.R;

import app.core.feature.launch.CheckUpgradeErrorCallback;
import app.core.feature.launch.CheckUpgradeSuccessCallback;
import app.core.feature.launch.LoginNavigationRunnable;
import app.core.feature.launch.PrivacyInitCallback;
import app.core.feature.launch.PrivacyUpdateErrorCallback;
import app.core.feature.launch.PrivacyUpdateSuccessCallback;
import app.core.feature.launch.login.LoginManager;
import app.core.feature.launch.main.AppInitConsumer;
import app.core.feature.launch.main.AppInitErrorConsumer;
import app.core.feature.launch.main.AppInitFunction;
import app.core.feature.privacy.PrivacyManager;
import app.core.feature.request.AlarmRequestCallback;
import app.core.feature.splash.SplashAdConfig;
import app.core.framework.AppSettingsNavigator;
import app.core.framework.dialog.UpgradeDialogHelper;
import app.core.framework.log.Logger;
import app.core.framework.util.PreferenceHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

public class SplashActivity extends BaseActivity {
    private static final String TAG = "SplashActivity";
    public static final int INITIAL_VALUE;

    static {
        INITIAL_VALUE = 0;
    }

    /**
     * Set by checkUpgrade and cleared on the next focus change, so the upgrade dialog is offered
     * once for each check.
     */
    public boolean needCheckUpgradeOnWindowFocusChanged = false;

    @Override
    public int getLayoutId() {
        return R.layout.bk;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 104 serves as both the request code and the result code; a result without data is
        // ignored.
        if (requestCode == 104
                && resultCode == 104 && data != null) {
            // A missing agree_privacy extra counts as agreement because the default is true.
            if (data.getBooleanExtra("agree_privacy", true)) {
                PrivacyManager privacyManager = PrivacyManager.Holder.INSTANCE;
                // The confirmation time is stored as a millisecond string under "confirmed" only
                // when persistEnabled is on; commit writes it synchronously before the upgrade
                // check starts.
                String confirmedTime = "" + System.currentTimeMillis();
                privacyManager.agreed = true;
                privacyManager.onAgreed();
                if (privacyManager.persistEnabled) {
                    SharedPreferences.Editor editor = privacyManager.preferences.edit();
                    editor.putString("confirmed", confirmedTime);
                    editor.commit();
                }
                checkUpgrade();
            } else {
                // Declining closes the splash screen.
                finish();
            }
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setNavigationBarColor(getResources().getColor(R.color.a9));

        // When an existing task is brought back to the front, this instance finishes and skips the
        // startup work.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        Context applicationContext = getApplicationContext();
        Observable.just(1)
                .map(new AppInitFunction(applicationContext))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AppInitConsumer.INSTANCE, AppInitErrorConsumer.INSTANCE, Functions.EMPTY_ACTION, Functions.emptyConsumer());//初始化

        // Called only for its effect; the returned response is discarded.
        SplashAdConfig.getSplashAdResponse();
        PreferenceHelper.init();
        // A missing preference gives an empty string rather than null.
        SplashAdConfig.localAdPath = PreferenceHelper.Holder.INSTANCE.preferences.getString("key_splash_ad_local_path", "");//启动界面
        PrivacyManager.Holder.INSTANCE.init(PrivacyInitCallback.INSTANCE);

        // No stored confirmation time means privacy has never been accepted, so the agreement page
        // comes first.
        if (TextUtils.isEmpty(PrivacyManager.Holder.INSTANCE.getConfirmedTime())) {
            //弹窗，同意协议
            showPrivacyPage("formal");
        } else {
            final String os = "1";
            Request request = new Request.Builder()
                    .setApi(AppPrivacyUpdateApi.class)
                    .param("os", os)
                    .build();
            AppSettingsNavigator.sendRequest(request)
                    .compose(new AlarmRequestCallback(this, request))
                    .subscribe(new PrivacyUpdateSuccessCallback(this), new PrivacyUpdateErrorCallback(this),
                            Functions.EMPTY_ACTION, Functions.emptyConsumer());
        }
    }

    public final void checkUpgrade() {
        Logger.i(TAG, "step2_handleStartupPermissionRequest");
        Logger.i(TAG, "step3_checkUpgrade");
        //检测升级
        needCheckUpgradeOnWindowFocusChanged = true;
        final String os = "1";
        Request request = new Request.Builder()
                .setApi(CheckUpgradeApi.class)
                .param("os", os)
                .build();
        AppSettingsNavigator.sendRequest(request)
                .compose(new AlarmRequestCallback(this, request))
                .subscribe(new CheckUpgradeSuccessCallback(this), new CheckUpgradeErrorCallback(this),
                        Functions.EMPTY_ACTION, Functions.emptyConsumer());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (needCheckUpgradeOnWindowFocusChanged) {
            // Cleared before the dialog is shown, so focus changes caused by the dialog do not
            // trigger it again.
            needCheckUpgradeOnWindowFocusChanged = false;
            UpgradeDialogHelper.showIfNeeded(this);
        }
    }

    @Override
    public boolean shouldApplyStatusBar() {
        return false;
    }

    public final void showPrivacyPage(String privacyUrl) {
        Logger.i(TAG, "step1_agreePrivacy");
        Intent intent = new Intent(SplashActivity.this, PrivacyActivity.class);
        intent.putExtra("privacy_type", privacyUrl);
        startActivityForResult(intent, 104);
    }

    public final void toLoginOrHome() {
        Logger.i(TAG, "step4_toLoginOrHome");
        if (LoginManager.isLoggedIn()) {
            NetworkType type = AppSettingsNavigator.getNetworkType(SplashActivity.this);
            long delayTime;
            //如果是wifi，则延时3秒
            if (type == NetworkType.NETWORK_WIFI) {
                // On Wi-Fi the navigation is delayed by 3000 ms; on any other network type it runs
                // at once.
                delayTime = 3 * 1000;
            } else {
                delayTime = 0;
            }
            new Handler().postDelayed(new LoginNavigationRunnable(SplashActivity.this), delayTime);
        } else {
            // When not logged in, the launch screen is opened if a splash ad is available,
            // otherwise home, and this screen finishes.
            Intent targetIntent = SplashAdConfig.hasSplashAd() ?
                    new Intent(SplashActivity.this, LaunchScreenActivity.class) :
                    HomeActivity.createHomeIntent(SplashActivity.this);
            AppSettingsNavigator.openActivity(SplashActivity.this, targetIntent, 0);
            finish();
        }
    }
}
