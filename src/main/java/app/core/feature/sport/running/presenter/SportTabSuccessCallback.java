/*
 * Success side of the sport-tab request: the result is cast to SportTabSwitchModel and handed to
 * observer.onTitles. A value of any other type fails the cast with ClassCastException.
 */
package app.core.feature.sport.running.presenter;

import com.dalbevio.smartwear.running.model.SportTabSwitchModel;

import app.core.feature.launch.SportTabObserver;
import io.reactivex.functions.Consumer;

public class SportTabSuccessCallback implements Consumer<Object> {
    public final HomePresenter presenter;
    public final SportTabObserver observer;

    public SportTabSuccessCallback(HomePresenter presenter, SportTabObserver observer) {
        this.presenter = presenter;
        this.observer = observer;
    }

    @Override
    public void accept(Object model) {
        observer.onTitles((SportTabSwitchModel) model);
    }
}
