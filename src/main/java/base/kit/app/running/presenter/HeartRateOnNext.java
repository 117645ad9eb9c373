package base.kit.app.running.presenter;

import com.dalbevio.smartwear.running.model.RunHeartRateModel;

import io.reactivex.functions.Consumer;

/**
 * A watch run's heart rate arrived: the screen shows it.
 */
public class HeartRateOnNext implements Consumer<RunHeartRateModel> {
    public final RunPresenter presenter;

    public HeartRateOnNext(RunPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(RunHeartRateModel model) {
        presenter.view.bindHeartRate(model);
    }
}
