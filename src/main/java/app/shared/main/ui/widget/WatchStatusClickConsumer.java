package app.shared.main.ui.widget;

import com.dalbevio.smartwear.running.widget.WatchInfoView;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * A tap on the watch state: the page's status listener decides what it means.
 */
public class WatchStatusClickConsumer implements Consumer<Object> {
    public final WatchInfoView view;

    public WatchStatusClickConsumer(WatchInfoView view) {
        this.view = view;
    }

    @Override
    public void accept(Object o) {
        if (view.statusClickListener != null) {
            view.statusClickListener.onStatusClick(view.getWatchStatus());
        }
    }
}
