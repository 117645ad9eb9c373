/*
 * A shared, stateless consumer for the error end of the start-up chain. It logs the throwable's
 * text under the Startup tag and does not rethrow it.
 */
package shared.core.app;

import app.core.framework.log.Logger;
import io.reactivex.functions.Consumer;

public class StartupErrorConsumer implements Consumer<Throwable> {
    public static final StartupErrorConsumer INSTANCE = new StartupErrorConsumer();

    @Override
    public void accept(Throwable throwable) {
        Logger.error("Startup", "start-up work failed: " + throwable);
    }
}
