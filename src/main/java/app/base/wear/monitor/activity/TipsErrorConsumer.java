/*
 * Handles a failed tips request by doing nothing, so the page keeps whatever tips it had.
 */
package app.base.wear.monitor.activity;

import io.reactivex.functions.Consumer;

/**
 * Without tips the page shows none.
 */
public class TipsErrorConsumer implements Consumer<Throwable> {
    /**
     * Has no state, so one shared instance serves every subscription.
     */
    public static final TipsErrorConsumer INSTANCE = new TipsErrorConsumer();

    @Override
    public void accept(Throwable throwable) {
    }
}
