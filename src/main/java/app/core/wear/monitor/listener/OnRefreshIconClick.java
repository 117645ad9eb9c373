/*
 * Retries the Bluetooth link of the current watch, then refreshes the fragment's support views.
 */
package app.core.wear.monitor.listener;

import android.view.View;

import com.dalbevio.smartwear.api.entity.GetUserDeviceEntity;

import app.core.wear.ble.BleManager;
import app.core.wear.ble.request.BleConnectRequest;
import app.core.wear.monitor.DeviceSession;
import lib.shared.wear.device.ble.BleDeviceManager;
import com.dalbevio.smartwear.monitor.activity.MonitorFragment;

/**
 * Refreshes the watch's link state.
 */
public class OnRefreshIconClick implements View.OnClickListener {
    public final MonitorFragment fragment;

    public OnRefreshIconClick(MonitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        GetUserDeviceEntity.ContentDTO device = DeviceSession.getInstance().getCurrentDevice();
        // With no current watch, there is nothing to reconnect and no refresh happens.
        if (device == null) {
            return;
        }
        // A bonded watch whose data link is down is connected again; the views follow its state.
        String[] info = BleDeviceManager.getInstance().findBleInfo(fragment.activity, device.getClassicsBleName());
        // Its first element is used as the device key. A connect is requested only when that key
        // is present, not empty and not already connected, which avoids a second connect attempt
        // on a live link.
        if (info != null && !info[0].isEmpty() && !BleManager.getInstance().isConnected(info[0])) {
            BleManager.getInstance().connect(new BleConnectRequest(BleDeviceManager.getInstance().getDevice(info[0])));
        }
        // This runs whether or not a connect was requested.
        fragment.refreshSupportViews();
    }
}
