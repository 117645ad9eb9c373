package app.shared.wear.esim;

import com.dalbevio.smartwear.esim.ESimBleSearchActivity;

import lib.core.app.util.AppStatusChecker;

/**
 * The watch search's first panel, a second after it opens: the search, or the permission panel
 * while location is off.
 */
public class v implements Runnable {
    public final ESimBleSearchActivity activity;

    public v(ESimBleSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        if (!AppStatusChecker.isLocationEnabled(activity)) {
            activity.scanState = 0;
        }
        activity.updateView();
    }
}
