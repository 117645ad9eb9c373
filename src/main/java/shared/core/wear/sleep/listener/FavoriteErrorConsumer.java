/*
 * Shared error handler for the favourites fetch: it logs the failure with its throwable under the
 * "Asmr" tag and does nothing else.
 */
package shared.core.wear.sleep.listener;

import app.core.framework.log.Logger;
import io.reactivex.functions.Consumer;

public class FavoriteErrorConsumer implements Consumer<Throwable> {
    public static final FavoriteErrorConsumer INSTANCE = new FavoriteErrorConsumer();

    @Override
    public void accept(Throwable throwable) {
        Logger.error("Asmr", "myFavorite failed: " + throwable);
    }
}
