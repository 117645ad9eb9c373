package app.core.wear.monitor.listener;

import android.view.View;

import com.dalbevio.smartwear.monitor.activity.MonitorFragment;

/**
 * The call entry: the Bluetooth call pages of the shown watch.
 */
public class OnDeviceClick implements View.OnClickListener {
    public final MonitorFragment fragment;

    public OnDeviceClick(MonitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.ensureDeviceBound()) {
            fragment.navigateToDevice();
        }
    }
}
