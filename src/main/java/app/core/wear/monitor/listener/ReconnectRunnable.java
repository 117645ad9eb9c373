package app.core.wear.monitor.listener;

import app.core.base.dialog.LoadingUtils;

import com.dalbevio.smartwear.monitor.activity.MonitorFragment;

/**
 * Runs after a reconnect's wait for the unpairing.
 */
public class ReconnectRunnable implements Runnable {
    public final MonitorFragment fragment;

    public ReconnectRunnable(MonitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The unpairing was not reported in time: pairing starts anyway.
        if (fragment.reconnecting) {
            fragment.reconnecting = false;
            LoadingUtils.dismiss();
            fragment.navigateToDevice();
        }
    }
}
