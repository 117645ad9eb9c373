/*
 * Logs a failed play-count report under the AsmrPlayService tag; the one stateless INSTANCE serves
 * every subscription.
 */
package app.core.module.sleep.playback;

import app.core.framework.log.Logger;
import io.reactivex.functions.Consumer;

public class EditPlayNumError implements Consumer<Throwable> {
    public static final EditPlayNumError INSTANCE = new EditPlayNumError();

    @Override
    public void accept(Throwable throwable) {
        Logger.error("AsmrPlayService", "editPlayNum failed: " + throwable);
    }
}
