package base.kit.app.running.presenter;

import com.dalbevio.smartwear.running.model.RunLogModel;

import io.reactivex.functions.Consumer;

/**
 * A run's series arrived: the screen draws its splits and charts.
 */
public class RunLogOnNext implements Consumer<RunLogModel> {
    public final RunPresenter presenter;

    public RunLogOnNext(RunPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(RunLogModel log) {
        presenter.view.bindRunLog(log);
    }
}
