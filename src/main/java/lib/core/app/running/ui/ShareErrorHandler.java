package lib.core.app.running.ui;

import app.core.framework.log.Logger;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * A failure in a run screen button's click stream: logged.
 */
public class ShareErrorHandler implements Consumer<Throwable> {
    public static final ShareErrorHandler INSTANCE = new ShareErrorHandler();

    @Override
    public void accept(Throwable e) {
        Logger.log("Run", "ShareErrorHandler: " + e);
    }
}
