/*
 * Error handler for a run's log request, mirroring HeartRateOnError. It shows the remote hint only
 * when the view is a BaseRunningResultActivity and otherwise ignores the throwable.
 */
package base.kit.app.running.presenter;

import com.dalbevio.smartwear.running.activity.BaseRunningResultActivity;

import io.reactivex.functions.Consumer;

/**
 * A run's RunLog could not be loaded: the screen says so.
 */
public class RunLogOnError implements Consumer<Throwable> {
    public final RunPresenter presenter;

    public RunLogOnError(RunPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable e) {
        if (presenter.view instanceof BaseRunningResultActivity) {
            ((BaseRunningResultActivity) presenter.view).showRemoteHint();
        }
    }
}
