package app.shared.main.ui.widget;

import com.dalbevio.smartwear.running.widget.WatchInfoView;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * The close button of the watch tip: the tip stays hidden.
 */
public class WatchTipsCloseConsumer implements Consumer<Object> {
    public final WatchInfoView view;

    public WatchTipsCloseConsumer(WatchInfoView view) {
        this.view = view;
    }

    @Override
    public void accept(Object o) {
        view.setTipsVisibility(false);
    }
}
