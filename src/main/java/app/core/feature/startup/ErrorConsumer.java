/*
 * Logs any failure of home's start-up stream as an error under the HomeActivity tag; nothing is
 * retried or shown.
 */
package app.core.feature.startup;

import app.core.framework.log.Logger;
import io.reactivex.functions.Consumer;

public class ErrorConsumer implements Consumer<Throwable> {
    public static final ErrorConsumer INSTANCE = new ErrorConsumer();

    @Override
    public void accept(Throwable throwable) {
        Logger.error("HomeActivity", "home start-up work failed: " + throwable);
    }
}
