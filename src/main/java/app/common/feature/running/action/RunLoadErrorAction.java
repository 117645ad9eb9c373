/*
 * Error consumer for loading a run: logs the throwable's message and finishes the run screen.
 */
package app.common.feature.running.action;

import com.dalbevio.smartwear.running.activity.BaseRunningActivity;

import app.core.framework.log.Logger;
import io.reactivex.functions.Consumer;

/**
 * The run isn't in the store: the run screen closes.
 */
public class RunLoadErrorAction implements Consumer<Throwable> {
    public final BaseRunningActivity activity;

    public RunLoadErrorAction(BaseRunningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable e) {
        // getMessage may be null, in which case the log reads "run not loaded: null".
        Logger.log("Run", "run not loaded: " + e.getMessage());
        activity.finish();
    }
}
