/*
 * Keeps the run map screen for the watch panel's tips callbacks. It declares no callback bodies of
 * its own.
 */
package app.core.wear.running.ui.map;

import com.dalbevio.smartwear.running.widget.WatchInfoView;
import com.dalbevio.smartwear.running.activity.useless.RunningMapActivity;

/**
 * The watch panel's tips on the run map.
 */
public class TipsChangeListener implements WatchInfoView.TipsChangeListener {
    public final RunningMapActivity activity;

    public TipsChangeListener(RunningMapActivity activity) {
        this.activity = activity;
    }
}
