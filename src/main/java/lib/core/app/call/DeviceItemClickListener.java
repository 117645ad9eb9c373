/*
 * Handles a tap on a found device. It records the position, looks up the BluetoothDevice by the
 * row's subtitle and stops discovery. It then connects at once when the device is already bonded,
 * or starts bonding otherwise.
 */
package lib.core.app.call;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.AdapterView;

import com.dalbevio.smartwear.call.BtSearchActivity;
import lib.shared.wear.device.ble.BleDeviceManager;

/**
 * A found watch: pairs it; the bond events lead on to the call link.
 */
public class DeviceItemClickListener implements AdapterView.OnItemClickListener {
    public final BtSearchActivity activity;

    public DeviceItemClickListener(BtSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A stale currentPosition, for example after a retry has cleared the list, is ignored here
        // instead of failing.
        if (position < 0 || position >= activity.deviceList.size()) {
            return;
        }
        activity.currentPosition = position;
        BluetoothDevice device = BleDeviceManager.getInstance().getDevice(activity.deviceList.get(position).subtitle);
        // Discovery is stopped before bonding or connecting, because an active Bluetooth scan
        // slows both down.
        BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            BleDeviceManager.getInstance().connect(device.getAddress(), activity.headset);
        } else {
            device.createBond();
        }
    }
}
