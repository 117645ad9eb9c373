package app.core.wear.running.ui.map;

import app.core.framework.log.Logger;
import io.reactivex.functions.Consumer;

/**
 * Route work on the run map failed: logged; the map keeps what it shows.
 */
public class ErrorConsumer implements Consumer<Throwable> {
    public static final ErrorConsumer INSTANCE = new ErrorConsumer();

    @Override
    public void accept(Throwable error) {
        Logger.error("runmap", String.valueOf(error));
    }
}
