package lib.kit.app.running.presenter;

import app.core.framework.log.Logger;
import io.reactivex.functions.Consumer;

/**
 * A failed PersonList request: the page keeps what it shows, and the failure is logged.
 */
public class PersonListErrorHandler implements Consumer<Throwable> {
    public static final PersonListErrorHandler INSTANCE = new PersonListErrorHandler();

    @Override
    public void accept(Throwable e) {
        Logger.log("Sport", "PersonListErrorHandler: " + e);
    }
}
