package app.shared.watch.call;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.text.TextUtils;

import com.dalbevio.smartwear.call.DeviceDetailActivity;
import lib.shared.wear.device.ble.BleDeviceManager;

/**
 * Reads the call link's state and shows it.
 */
public class DeviceStateRefreshTask implements Runnable {
    public final DeviceDetailActivity activity;

    public DeviceStateRefreshTask(DeviceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BleDeviceManager manager = BleDeviceManager.getInstance();
        boolean connected;
        if (TextUtils.isEmpty(activity.deviceName)) {
            // The headset proxy arrives a little later; the state is read once it is there.
            if (activity.bluetoothHeadset == null && activity.maxRetries-- > 0) {
                activity.handler.postDelayed(this, 200);
                return;
            }
            BluetoothDevice device = manager.getDevice(activity.mac);
            connected = device != null && activity.bluetoothHeadset != null
                    && activity.bluetoothHeadset.getConnectionState(device) == BluetoothProfile.STATE_CONNECTED;
        } else {
            // Named mode follows the watch's BLE identity.
            activity.targetBluetoothName = manager.getMacByName(activity.deviceName);
            connected = manager.isConnected(activity.targetBluetoothName);
        }
        if (activity.connectionState != 2 || connected) {
            activity.connectionState = connected ? 1 : 0;
        }
        activity.updateUi();
    }
}
