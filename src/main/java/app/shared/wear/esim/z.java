package app.shared.wear.esim;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import com.dalbevio.smartwear.esim.ESimBleActivity;
import com.dalbevio.smartwear.esim.ESimBleSearchActivity;

import app.core.framework.dialog.LoadingDialog;

/**
 * The watch's eSIM link changed while the search is open: once up, on to the link page; when it
 * drops, the error panel.
 */
public class z implements Runnable {
    public final ESimBleSearchActivity activity;
    public final BluetoothDevice device;
    public final int state;

    public z(ESimBleSearchActivity activity, BluetoothDevice device, int state) {
        this.activity = activity;
        this.device = device;
        this.state = state;
    }

    @Override
    public void run() {
        if (activity.isDestroyed()) {
            return;
        }
        LoadingDialog.dismiss();
        if (state == BluetoothProfile.STATE_CONNECTED) {
            ESimBleActivity.start(activity, activity.personId, activity.sn, activity.bleName, device.getAddress());
        } else {
            activity.scanState = 1;
            activity.updateView();
        }
    }
}
