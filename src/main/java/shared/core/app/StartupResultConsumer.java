/*
 * A shared, stateless consumer for the start-up chain's result. It logs, under the Startup tag,
 * how many old package files were removed.
 */
package shared.core.app;

import app.core.framework.log.Logger;
import io.reactivex.functions.Consumer;

public class StartupResultConsumer implements Consumer<Integer> {
    public static final StartupResultConsumer INSTANCE = new StartupResultConsumer();

    @Override
    public void accept(Integer removed) {
        Logger.log("Startup", "old packages removed: " + removed);
    }
}
