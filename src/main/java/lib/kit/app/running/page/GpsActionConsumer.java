package lib.kit.app.running.page;

import com.dalbevio.smartwear.running.activity.BaseSportFragment;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * The start button: starts a run with the goal set so far (none unless one was chosen).
 */
public class GpsActionConsumer implements Consumer<Object> {
    public final BaseSportFragment page;

    public GpsActionConsumer(BaseSportFragment page) {
        this.page = page;
    }

    @Override
    public void accept(Object o) {
        page.onGoalSet();
    }
}
