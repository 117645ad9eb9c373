package app.shared.watch.call.presenter;

import com.dalbevio.smartwear.call.model.WatchModel;
import io.reactivex.functions.Consumer;
import java.util.Map;

/**
 * Keeps the watch's functions the server listed.
 */
public class FunctionDataConsumer implements Consumer<Object> {
    public final DeviceDetailPresenter presenter;

    public FunctionDataConsumer(DeviceDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object data) {
        Map<?, ?> functions = ((WatchModel) data).getContent();
        presenter.model.functions = functions;
        // A watch with the call warning has the server say whether the guide is due.
        Object warning = functions == null ? null : functions.get("btWarning");
        presenter.view.sendBtWarning(warning instanceof Number && ((Number) warning).intValue() == 1);
    }
}
