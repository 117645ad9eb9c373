/*
 * Error end of the app start-up chain: logs the failure at error level, so an error reaching the
 * stream does not go unhandled.
 */
package app.core.feature.launch.main;

import app.core.framework.log.Logger;
import io.reactivex.functions.Consumer;

public class AppInitErrorConsumer implements Consumer<Throwable> {
    public static final AppInitErrorConsumer INSTANCE = new AppInitErrorConsumer();

    @Override
    public void accept(Throwable throwable) {
        Logger.error("SplashActivity", "app init failed: " + throwable);
    }
}
