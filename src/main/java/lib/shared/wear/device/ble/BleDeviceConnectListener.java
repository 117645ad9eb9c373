package lib.shared.wear.device.ble;

import android.bluetooth.BluetoothDevice;

/**
 * Told how BleDeviceManager.connect went: the device found for the target, whether the link came
 * up, or an error code.
 */
public interface BleDeviceConnectListener {
    void getSearchResult(BluetoothDevice device);

    void getConnectionResult(Boolean result);

    void getErrors(int code);
}
