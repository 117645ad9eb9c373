package app.health.feature.running.location;

import app.core.framework.log.Logger;
import io.reactivex.functions.Consumer;

/**
 * No run to reopen from the notification: logged.
 */
public class ErrorConsumer implements Consumer<Throwable> {
    public static final ErrorConsumer INSTANCE = new ErrorConsumer();

    @Override
    public void accept(Throwable e) {
        Logger.log("Run", "notification: " + e.getMessage());
    }
}
