package lib.core.app.call;

import android.bluetooth.BluetoothAdapter;

import com.dalbevio.smartwear.call.BtSearchActivity;
import java.util.TimerTask;

/**
 * One second of the search: lists the watch once found, or offers a retry when the time is up.
 */
public class ScanTimerTask extends TimerTask {
    private static final int SCANNED = 0, SCANNING = 2, CONNECTING = 3;

    public final BtSearchActivity activity;

    public ScanTimerTask(BtSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(() -> {
            if (activity.scanState != SCANNING) {
                cancel();
                return;
            }
            activity.countDownScanTime--;
            if (!activity.deviceList.isEmpty()) {
                // Found: the list and the connect button are shown.
                cancel();
                BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
                activity.scanState = CONNECTING;
                activity.refreshView();
            } else if (activity.countDownScanTime <= 0) {
                cancel();
                BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
                activity.scanState = SCANNED;
                activity.refreshView();
            }
        });
    }
}
