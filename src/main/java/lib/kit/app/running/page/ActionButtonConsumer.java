package lib.kit.app.running.page;

import com.dalbevio.smartwear.running.activity.BaseSportFragment;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * The goal button: opens the run settings page, where the goal is chosen.
 */
public class ActionButtonConsumer implements Consumer<Object> {
    public final BaseSportFragment page;

    public ActionButtonConsumer(BaseSportFragment page) {
        this.page = page;
    }

    @Override
    public void accept(Object o) {
        page.openSetRunningPage();
    }
}
