package shared.kit.wear.running.handler;

import app.core.framework.log.Logger;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * A failure in the indoor run screen's click stream: logged.
 */
public class RunErrorHandler implements Consumer<Throwable> {
    public static final RunErrorHandler INSTANCE = new RunErrorHandler();

    @Override
    public void accept(Throwable e) {
        Logger.log("Run", "RunErrorHandler: " + e);
    }
}
