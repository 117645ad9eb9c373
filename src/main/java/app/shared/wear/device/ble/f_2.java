/*
 * Holds one shared Runnable that cancels Bluetooth discovery on the default adapter; r runs it
 * when its search ends.
 */
package app.shared.wear.device.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;

/**
 * Stops the phone's Bluetooth discovery.
 */
public class f_2 {
    @SuppressLint("MissingPermission")
    public static final Runnable a = () -> BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
}
