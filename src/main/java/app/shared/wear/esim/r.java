package app.shared.wear.esim;

import com.dalbevio.smartwear.esim.ESimBleSearchActivity;

import android.text.TextUtils;

import app.core.base.util.ScreenUtils;
import app.shared.wear.device.ble.f_2;

/**
 * One second of the watch search: once the watch is found the search stops and the connect panel
 * shows; when the time is up without it, the error panel with its retry.
 */
public class r implements Runnable {
    public final ESimBleSearchActivity activity;

    public r(ESimBleSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean found = !TextUtils.isEmpty(activity.deviceAddress);
        activity.scanCountdown -= 1000;
        if (!found && activity.scanCountdown > 0) {
            return;
        }
        activity.scanTimer.cancel();
        ScreenUtils.execute(f_2.a);
        activity.scanState = found ? 3 : 1;
        activity.updateView();
    }
}
