/*
 * Logs a failed album page request and clears the screen's loading flag, so the loading state does
 * not stay set after an error.
 */
package app.core.wear.sleep.activity;

import com.dalbevio.smartwear.sleep.activity.AsmrPlayActivity;

import app.core.framework.log.Logger;
import io.reactivex.functions.Consumer;

public class LoadMusicErrorHandler implements Consumer<Throwable> {
    public final AsmrPlayActivity activity;

    public LoadMusicErrorHandler(AsmrPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) {
        // Cleared here just as on success, so a failed page still ends the loading state.
        activity.loading = false;
        Logger.error("AsmrPlay", "getMusicData failed: " + throwable);
    }
}
