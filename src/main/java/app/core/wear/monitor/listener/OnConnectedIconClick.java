package app.core.wear.monitor.listener;

import android.view.View;

import com.dalbevio.smartwear.monitor.activity.MonitorFragment;

/**
 * The connected icon: the Bluetooth call pages of the shown watch.
 */
public class OnConnectedIconClick implements View.OnClickListener {
    public final MonitorFragment fragment;

    public OnConnectedIconClick(MonitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.navigateToDevice();
    }
}
