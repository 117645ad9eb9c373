/*
 * Holds one shared Runnable that starts classic Bluetooth discovery on the default adapter; u runs
 * it through ScreenUtils.execute.
 */
package app.shared.wear.device.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;

/**
 * Starts the phone's Bluetooth discovery.
 */
public class e_2 {
    @SuppressLint("MissingPermission")
    public static final Runnable a = () -> BluetoothAdapter.getDefaultAdapter().startDiscovery();
}
