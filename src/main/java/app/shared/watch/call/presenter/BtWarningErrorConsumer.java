package app.shared.watch.call.presenter;

import io.reactivex.functions.Consumer;

/**
 * Without the answer the page shows the watch as it is.
 */
public class BtWarningErrorConsumer implements Consumer<Throwable> {
    public static final BtWarningErrorConsumer INSTANCE = new BtWarningErrorConsumer();

    @Override
    public void accept(Throwable throwable) {
        throwable.printStackTrace();
    }
}
