package lib.kit.app.running.presenter;

import app.core.framework.log.Logger;
import io.reactivex.functions.Consumer;

/**
 * A failed RunData request: the page keeps what it shows, and the failure is logged.
 */
public class RunDataErrorHandler implements Consumer<Throwable> {
    public static final RunDataErrorHandler INSTANCE = new RunDataErrorHandler();

    @Override
    public void accept(Throwable e) {
        Logger.log("Sport", "RunDataErrorHandler: " + e);
    }
}
