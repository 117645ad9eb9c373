package core.modules.wear.course.mvp.presenter;

import app.core.framework.log.Logger;
import io.reactivex.functions.Consumer;

/**
 * A course request failed: logged; the page keeps what it shows.
 */
public class ErrorHandler implements Consumer<Throwable> {
    public static final ErrorHandler INSTANCE = new ErrorHandler();

    @Override
    public void accept(Throwable error) {
        Logger.error("course", String.valueOf(error));
    }
}
