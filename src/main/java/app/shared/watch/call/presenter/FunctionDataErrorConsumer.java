package app.shared.watch.call.presenter;

import io.reactivex.functions.Consumer;

/**
 * Without the answer the page shows the watch as it is.
 */
public class FunctionDataErrorConsumer implements Consumer<Throwable> {
    public static final FunctionDataErrorConsumer INSTANCE = new FunctionDataErrorConsumer();

    @Override
    public void accept(Throwable throwable) {
        throwable.printStackTrace();
    }
}
