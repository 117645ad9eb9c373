package lib.kit.app.running.page;

import app.core.framework.log.Logger;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * A failure in the click stream of a start button: logged; the button keeps working.
 */
public class ActionClickConsumer implements Consumer<Throwable> {
    public static final ActionClickConsumer INSTANCE = new ActionClickConsumer();

    @Override
    public void accept(Throwable e) {
        Logger.log("Sport", "ActionClickConsumer: " + e);
    }
}
