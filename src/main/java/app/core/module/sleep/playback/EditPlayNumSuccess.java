/*
 * Logs the server's answer to a play-count report, its code and message, under the AsmrPlayService
 * tag.
 */
package app.core.module.sleep.playback;

import com.dalbevio.framework.network.response.HttpResponse;

import app.core.framework.log.Logger;
import io.reactivex.functions.Consumer;

/**
 * The play count is only reported; the answer is logged.
 */
public class EditPlayNumSuccess implements Consumer<HttpResponse<?>> {
    /**
     * Keeps no state, so one shared instance serves any number of subscriptions.
     */
    public static final EditPlayNumSuccess INSTANCE = new EditPlayNumSuccess();

    @Override
    public void accept(HttpResponse<?> response) {
        Logger.log("AsmrPlayService", "editPlayNum: " + response.getCode() + " " + response.getMsg());
    }
}
