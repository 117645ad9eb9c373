/*
 * Starts the reconnect flow when tapped, but only after fragment.ensureDeviceBound() returns true.
 */
package app.core.wear.monitor.listener;

import android.view.View;

import com.dalbevio.smartwear.monitor.activity.MonitorFragment;

/**
 * Reconnect: unpairs the watch's radios and pairs them again.
 */
public class OnUnbindClick implements View.OnClickListener {
    public final MonitorFragment fragment;

    public OnUnbindClick(MonitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.ensureDeviceBound()) {
            fragment.reconnectDevice();
        }
    }
}
