package g.k.c.q;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import app.core.wear.ble.BleCallbacks;
import app.core.wear.ble.BleManager;
import com.dalbevio.smartwear.call.BleMainActivity;
import lib.shared.wear.device.ble.BleDeviceManager;

/**
 * Finds the watch's BLE identity among the scan results and pairs it.
 */
public class BleStateListener implements BleCallbacks.ScanListener {
    public final BleMainActivity activity;

    public BleStateListener(BleMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanResult(BluetoothDevice device) {
        if (activity.deviceAddress != null || device.getType() != BluetoothDevice.DEVICE_TYPE_LE
                || !TextUtils.equals(device.getName(), activity.bleName)) {
            return;
        }
        // The watch's BLE identity: it is paired, and the bond events lead to the link.
        activity.deviceAddress = device.getAddress();
        BleDeviceManager.getInstance().setAddress(device.getAddress());
        BleManager.getInstance().stopScan();
        activity.connectState = 2;
        activity.updateConnectionView();
        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            BleCallbacks.notifyBonded(device.getAddress());
        } else {
            device.createBond();
        }
    }
}
