/*
 * Error side of the watch-list request: a failed stream tells the page false, as a non-200 answer
 * does, but shows no message.
 */
package app.core.wear.monitor;

import app.core.wear.monitor.listener.UserLoadedCallback;
import io.reactivex.functions.Consumer;

/**
 * The watches could not be loaded.
 */
public class UserRequestErrorCallback implements Consumer<Throwable> {
    public final UserLoadedCallback callback;

    public UserRequestErrorCallback(UserLoadedCallback callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Throwable throwable) {
        callback.onLoaded(false);
    }
}
