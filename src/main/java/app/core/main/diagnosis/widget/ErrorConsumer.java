package app.core.main.diagnosis.widget;

import app.core.framework.log.Logger;
import io.reactivex.functions.Consumer;

/**
 * A picture of the chat that can't be read keeps its placeholder; the error is logged.
 */
public class ErrorConsumer implements Consumer<Throwable> {
    public static final ErrorConsumer INSTANCE = new ErrorConsumer();

    @Override
    public void accept(Throwable error) {
        Logger.log("IMMessage", "picture not shown: " + error);
    }
}
