/*
 * Success end of the app start-up chain: the emitted value is ignored, and only completion is
 * logged under the splash tag.
 */
package app.core.feature.launch.main;

import app.core.framework.log.Logger;
import io.reactivex.functions.Consumer;

public class AppInitConsumer implements Consumer<Integer> {
    public static final AppInitConsumer INSTANCE = new AppInitConsumer();

    @Override
    public void accept(Integer value) {
        Logger.log("SplashActivity", "app init done");
    }
}
