/*
 * Runs for a signed-in user on the splash: opens the launch-ad screen when SplashAdConfig reports
 * an ad, else the home intent, and then finishes the splash.
 */
package app.core.feature.launch;

import android.content.Intent;

import com.dalbevio.smartwear.activity.HomeActivity;
import com.dalbevio.smartwear.activity.LaunchScreenActivity;
import com.dalbevio.smartwear.activity.SplashActivity;

import app.core.feature.splash.SplashAdConfig;
import app.core.framework.AppSettingsNavigator;

/**
 * A signed-in user goes on from the splash: to the launch ad when one is due, else home.
 */
public class LoginNavigationRunnable implements Runnable {
    public final SplashActivity activity;

    public LoginNavigationRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The splash may already be closing when this runs, and navigating then would open a
        // second screen.
        if (activity.isFinishing()) {
            return;
        }
        Intent intent = SplashAdConfig.hasSplashAd() ? new Intent(activity, LaunchScreenActivity.class)
                : HomeActivity.createHomeIntent(activity);
        AppSettingsNavigator.openActivity(activity, intent, 0);
        // Finishing the splash keeps Back from returning to it.
        activity.finish();
    }
}
