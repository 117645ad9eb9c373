/*
 * Error consumer that logs a failed getBackgroundMusic call under the tag AsmrAlarm; one shared
 * instance is offered as INSTANCE.
 */
package lib.common.smartwear.sleep.ui;

import app.core.framework.log.Logger;
import io.reactivex.functions.Consumer;

public class MainThreadScheduler implements Consumer<Throwable> {
    public static final MainThreadScheduler INSTANCE = new MainThreadScheduler();

    @Override
    public void accept(Throwable throwable) {
        Logger.error("AsmrAlarm", "getBackgroundMusic failed: " + throwable);
    }
}
