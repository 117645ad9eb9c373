package lib.kit.app.running.page;

import com.dalbevio.smartwear.running.activity.BaseSportFragment;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * The run settings button: opens the run settings page (voice, reminders, goal).
 */
public class ModeClickConsumer implements Consumer<Object> {
    public final BaseSportFragment page;

    public ModeClickConsumer(BaseSportFragment page) {
        this.page = page;
    }

    @Override
    public void accept(Object o) {
        page.openSetRunningPage();
    }
}
