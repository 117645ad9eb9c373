/*
 * Does nothing with an error from the tips request. It holds no state, so the single INSTANCE can
 * be shared.
 */
package shared.app.wear.monitor.listener;

import io.reactivex.functions.Consumer;

/**
 * Without tips the page shows none.
 */
public class TipsErrorHandler implements Consumer<Throwable> {
    public static final TipsErrorHandler INSTANCE = new TipsErrorHandler();

    @Override
    public void accept(Throwable throwable) {
    }
}
