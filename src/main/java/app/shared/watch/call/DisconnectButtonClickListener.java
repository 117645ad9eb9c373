/*
 * Drops the headset link for the stored MAC through BleDeviceManager. When deviceName and
 * targetBluetoothName are both set, BleManager also disconnects that address. connectionState is
 * not changed here, so the screen shows the old state until something calls updateUi.
 */
package app.shared.watch.call;

import android.text.TextUtils;
import android.view.View;

import app.core.wear.ble.BleManager;
import com.dalbevio.smartwear.call.DeviceDetailActivity;
import lib.shared.wear.device.ble.BleDeviceManager;

/**
 * Disconnect: drops the call link.
 */
public class DisconnectButtonClickListener implements View.OnClickListener {
    public final DeviceDetailActivity activity;

    public DisconnectButtonClickListener(DeviceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BleDeviceManager.getInstance().disconnect(activity.mac, activity.bluetoothHeadset);
        // Named mode also brings up the watch's data link.
        if (!TextUtils.isEmpty(activity.deviceName) && !TextUtils.isEmpty(activity.targetBluetoothName)) {
            BleManager.getInstance().disconnect(activity.targetBluetoothName);
        }
    }
}
