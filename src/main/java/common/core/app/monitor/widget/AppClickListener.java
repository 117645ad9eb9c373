/*
 * Forwards a tap on a row's toggle to the list's selectedListener, with the toggle view and the
 * row's NotifyApp. The listener is read at click time, so one set later still takes effect, and
 * the tap does nothing while none is set.
 */
package common.core.app.monitor.widget;

import android.view.View;
import android.widget.ImageView;

import com.dalbevio.smartwear.monitor.model.NotifyApp;
import com.dalbevio.smartwear.monitor.widget.NotifyAppRecyclerView;

/**
 * A row's switch: tells the list's listener.
 */
public class AppClickListener implements View.OnClickListener {
    public final NotifyAppRecyclerView list;
    public final ImageView toggle;
    public final NotifyApp app;

    public AppClickListener(NotifyAppRecyclerView list, ImageView toggle, NotifyApp app) {
        this.list = list;
        this.toggle = toggle;
        this.app = app;
    }

    @Override
    public void onClick(View v) {
        if (list.selectedListener != null) {
            list.selectedListener.onAppToggled(toggle, app);
        }
    }
}
