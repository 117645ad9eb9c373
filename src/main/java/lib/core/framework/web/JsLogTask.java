package lib.core.framework.web;

import com.dalbevio.framework.web.BaseWebActivity;

import app.core.framework.log.Logger;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Logs a script run in a page, off the main thread, when JsLogConfig asks for it.
 */
public class JsLogTask implements ObservableOnSubscribe<String> {
    public final String javascript;
    public final BaseWebActivity activity;

    public JsLogTask(String javascript, BaseWebActivity activity) {
        this.javascript = javascript;
        this.activity = activity;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) {
        if (JsLogConfig.level > 0) {
            Logger.log(activity.getClass().getSimpleName(), "executeJs: " + javascript);
        }
        emitter.onComplete();
    }
}
