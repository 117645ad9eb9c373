/*
 * Error side of a session check: the failure is only logged under UserSessionManager's tag, with
 * the throwable's text appended.
 */
package app.core.feature.session;

import app.core.framework.log.Logger;
import io.reactivex.functions.Consumer;

public class RefreshErrorCallback implements Consumer<Throwable> {
    public static final RefreshErrorCallback INSTANCE = new RefreshErrorCallback();

    @Override
    public void accept(Throwable throwable) {
        Logger.log(UserSessionManager.TAG, "session check failed: " + throwable);
    }
}
