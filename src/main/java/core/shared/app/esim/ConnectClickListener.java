/*
 * Relinks the watch. It looks the MAC up by the page's bleName, falls back to the page's bleMac,
 * marks the device in stateMap and asks BleManager to connect.
 */
package core.shared.app.esim;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;
import android.view.View;
import app.core.wear.ble.BleManager;
import app.core.wear.ble.request.BleConnectRequest;
import com.dalbevio.smartwear.esim.ESimBleActivity;
import lib.shared.wear.device.ble.BleDeviceManager;

/**
 * The icon of a paired watch whose link is down: links it again.
 */
public class ConnectClickListener implements View.OnClickListener {
    public final ESimBleActivity activity;

    public ConnectClickListener(ESimBleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String mac = BleDeviceManager.getInstance().getMacByName(activity.bleName);
        // An empty lookup result means the name is unknown, so the stored bleMac is used instead.
        BluetoothDevice device = BleDeviceManager.getInstance().getDevice(TextUtils.isEmpty(mac) ? activity.bleMac : mac);
        if (device != null) {
            // State 0 is written and the UI refreshed before the connect request, so the icon
            // changes right away.
            activity.stateMap.put(device.getAddress(), 0);
            activity.refreshUi();
            BleManager.getInstance().connect(new BleConnectRequest(device));
        }
    }
}
