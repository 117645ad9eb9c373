/*
 * Starts linking the found watch when Connect is tapped. With no address it does nothing.
 * Otherwise it shows a loading dialog, then binds through ESimSdk if the phone already has a bond,
 * or asks the system to pair.
 */
package app.shared.wear.esim;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;
import android.view.View;
import app.core.framework.dialog.LoadingDialog;
import com.dalbevio.smartwear.esim.ESimBleSearchActivity;
import com.dalbevio.smartwear.esim.ESimSdk;

/**
 * Connect on the watch search: pairs the watch found, or binds it when already paired.
 */
public class x implements View.OnClickListener {
    public final ESimBleSearchActivity activity;

    public x(ESimBleSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(activity.deviceAddress)) {
            return;
        }
        LoadingDialog.show(activity);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(activity.deviceAddress);
        // The result of a bond request is not handled here; z dismisses the loading dialog once
        // the watch's eSIM link changes state.
        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            ESimSdk.getInstance().bindDevice(activity.bleName, activity.deviceAddress);
        } else {
            device.createBond();
        }
    }
}
