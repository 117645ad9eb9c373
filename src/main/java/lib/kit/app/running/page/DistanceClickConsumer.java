/*
 * Reacts to each click emitted by an Rx stream by handing the page it was built with to
 * BaseSportFragment.openRunHistory; the emitted value itself is ignored.
 */
package lib.kit.app.running.page;

import com.dalbevio.smartwear.running.activity.BaseSportFragment;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * The total-distance area: opens the person's run history page.
 */
public class DistanceClickConsumer implements Consumer<Object> {
    public final BaseSportFragment page;

    public DistanceClickConsumer(BaseSportFragment page) {
        this.page = page;
    }

    @Override
    public void accept(Object o) {
        BaseSportFragment.openRunHistory(page);
    }
}
