package shared.app.wear.monitor.listener;

import io.reactivex.functions.Consumer;

/**
 * Without the watch's settings no alarms are listed.
 */
public class WatchSettingErrorHandler implements Consumer<Throwable> {
    public static final WatchSettingErrorHandler INSTANCE = new WatchSettingErrorHandler();

    @Override
    public void accept(Throwable throwable) {
    }
}
