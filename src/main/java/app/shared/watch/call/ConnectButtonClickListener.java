/*
 * Marks the activity as connecting (state 2), redraws, and asks BleDeviceManager to connect the
 * headset link for the stored MAC. When both deviceName and targetBluetoothName are set, it also
 * connects the BLE link to the device found under targetBluetoothName.
 */
package app.shared.watch.call;

import android.text.TextUtils;
import android.view.View;

import app.core.wear.ble.BleManager;
import app.core.wear.ble.request.BleConnectRequest;
import com.dalbevio.smartwear.call.DeviceDetailActivity;
import lib.shared.wear.device.ble.BleDeviceManager;

/**
 * Connect: brings up the call link (the watch as headset).
 */
public class ConnectButtonClickListener implements View.OnClickListener {
    public final DeviceDetailActivity activity;

    public ConnectButtonClickListener(DeviceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // DeviceStateRefreshTask keeps state 2 until it sees a connection, so the screen stays in
        // connecting rather than falling back to 0.
        activity.connectionState = 2;
        activity.updateUi();
        BleDeviceManager.getInstance().connect(activity.mac, activity.bluetoothHeadset);
        // Named mode also brings up the watch's data link.
        if (!TextUtils.isEmpty(activity.deviceName) && !TextUtils.isEmpty(activity.targetBluetoothName)) {
            // targetBluetoothName is filled by DeviceStateRefreshTask, so this branch runs only
            // after a refresh in named mode.
            BleManager.getInstance().connect(new BleConnectRequest(BleDeviceManager.getInstance().getDevice(activity.targetBluetoothName)));
        }
    }
}
