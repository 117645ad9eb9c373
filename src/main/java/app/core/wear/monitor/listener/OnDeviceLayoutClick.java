/*
 * Opens the watch selector when the watch area is tapped, but only if fragment.ensureDeviceBound()
 * returns true. If it returns false, nothing more happens here.
 */
package app.core.wear.monitor.listener;

import android.view.View;

import com.dalbevio.smartwear.monitor.activity.MonitorFragment;

/**
 * The watch area: pick another bound watch.
 */
public class OnDeviceLayoutClick implements View.OnClickListener {
    public final MonitorFragment fragment;

    public OnDeviceLayoutClick(MonitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.ensureDeviceBound()) {
            fragment.showDeviceSelector();
        }
    }
}
