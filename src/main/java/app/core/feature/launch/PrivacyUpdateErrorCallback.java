/*
 * When the request for newer privacy terms fails, the error is logged and the splash moves on to
 * the upgrade check, the same step taken when no newer terms exist.
 */
package app.core.feature.launch;

import com.dalbevio.smartwear.activity.SplashActivity;

import app.core.framework.log.Logger;
import io.reactivex.functions.Consumer;

/**
 * Without an answer about the terms the start goes on.
 */
public class PrivacyUpdateErrorCallback implements Consumer<Throwable> {
    public final SplashActivity activity;

    public PrivacyUpdateErrorCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) {
        Logger.log("SplashActivity", "privacy check failed: " + throwable);
        activity.checkUpgrade();
    }
}
