package app.common.feature.running.action;

import app.core.framework.log.Logger;
import io.reactivex.functions.Consumer;

/**
 * Saving the watch's samples failed: logged, the run goes on.
 */
public class RunSaveHandler implements Consumer<Throwable> {
    public static final RunSaveHandler INSTANCE = new RunSaveHandler();

    @Override
    public void accept(Throwable e) {
        Logger.log("Run", "watch samples not saved: " + e);
    }
}
