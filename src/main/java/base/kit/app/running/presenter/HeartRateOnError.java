/*
 * Error handler for a run's heart-rate request. It shows the result screen's remote hint when the
 * presenter's view is a BaseRunningResultActivity; otherwise the error is dropped.
 */
package base.kit.app.running.presenter;

import com.dalbevio.smartwear.running.activity.BaseRunningResultActivity;

import io.reactivex.functions.Consumer;

/**
 * A run's HeartRate could not be loaded: the screen says so.
 */
public class HeartRateOnError implements Consumer<Throwable> {
    public final RunPresenter presenter;

    public HeartRateOnError(RunPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable e) {
        if (presenter.view instanceof BaseRunningResultActivity) {
            ((BaseRunningResultActivity) presenter.view).showRemoteHint();
        }
    }
}
