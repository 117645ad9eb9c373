/*
 * A failed upgrade check is logged and does not stop the start: the splash goes on to login or
 * home as if no upgrade were offered.
 */
package app.core.feature.launch;

import com.dalbevio.smartwear.activity.SplashActivity;

import app.core.framework.log.Logger;
import io.reactivex.functions.Consumer;

public class CheckUpgradeErrorCallback implements Consumer<Throwable> {
    public final SplashActivity activity;

    public CheckUpgradeErrorCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) {
        Logger.log("SplashActivity", "upgrade check failed: " + throwable);
        activity.toLoginOrHome();
    }
}
