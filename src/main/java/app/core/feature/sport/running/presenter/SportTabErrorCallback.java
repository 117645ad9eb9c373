/*
 * Error side of the sport-tab request: the throwable goes straight to the observer's onError, and
 * nothing is logged here.
 */
package app.core.feature.sport.running.presenter;

import app.core.feature.launch.SportTabObserver;
import io.reactivex.functions.Consumer;

public class SportTabErrorCallback implements Consumer<Throwable> {
    public final SportTabObserver observer;

    public SportTabErrorCallback(SportTabObserver observer) {
        this.observer = observer;
    }

    @Override
    public void accept(Throwable throwable) {
        observer.onError(throwable);
    }
}
