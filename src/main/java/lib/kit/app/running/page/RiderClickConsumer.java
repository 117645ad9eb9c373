/*
 * Each click calls RiderIconClickConsumer.showGuide, but only when the page's parent fragment is a
 * SportFragment. A page hosted elsewhere, or with no parent, which fails instanceof, ignores the
 * click.
 */
package lib.kit.app.running.page;

import com.dalbevio.smartwear.running.activity.BaseSportFragment;
import com.dalbevio.smartwear.running.activity.SportFragment;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * The guide button of a sport page: shows the sport tab's guide again.
 */
public class RiderClickConsumer implements Consumer<Object> {
    public final BaseSportFragment page;

    public RiderClickConsumer(BaseSportFragment page) {
        this.page = page;
    }

    @Override
    public void accept(Object o) {
        if (page.getParentFragment() instanceof SportFragment) {
            core.kit.app.sport.listener.RiderIconClickConsumer.showGuide((SportFragment) page.getParentFragment());
        }
    }
}
