/*
 * Logs the Integer it is given as the number of old ad files removed, under the HomeActivity tag.
 */
package app.core.feature.startup;

import app.core.framework.log.Logger;
import io.reactivex.functions.Consumer;

public class StartupConsumer implements Consumer<Integer> {
    public static final StartupConsumer INSTANCE = new StartupConsumer();

    @Override
    public void accept(Integer removed) {
        Logger.log("HomeActivity", "old ad files removed: " + removed);
    }
}
