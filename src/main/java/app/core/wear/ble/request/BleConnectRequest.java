package app.core.wear.ble.request;

import android.bluetooth.BluetoothDevice;

/**
 * A request to bring up the BLE link of one device.
 */
public class BleConnectRequest {
    public final BluetoothDevice device;

    public BleConnectRequest(BluetoothDevice device) {
        this.device = device;
    }
}
