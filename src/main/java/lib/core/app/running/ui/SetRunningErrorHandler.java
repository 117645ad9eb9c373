package lib.core.app.running.ui;

import app.core.framework.log.Logger;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * A failure in a run screen button's click stream: logged.
 */
public class SetRunningErrorHandler implements Consumer<Throwable> {
    public static final SetRunningErrorHandler INSTANCE = new SetRunningErrorHandler();

    @Override
    public void accept(Throwable e) {
        Logger.log("Run", "SetRunningErrorHandler: " + e);
    }
}
