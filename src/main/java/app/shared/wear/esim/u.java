/*
 * Restarts the watch search from the error panel. The page's startScan runs first, then discovery
 * starts by passing e_2's runnable to ScreenUtils.execute.
 */
package app.shared.wear.esim;

import android.view.View;
import app.core.base.util.ScreenUtils;
import app.shared.wear.device.ble.e_2;
import com.dalbevio.smartwear.esim.ESimBleSearchActivity;

/**
 * The error panel's retry: searches again.
 */
public class u implements View.OnClickListener {
    public final ESimBleSearchActivity activity;

    public u(ESimBleSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startScan();
        // r stops this discovery with f_2 once its countdown ends or the watch is found.
        ScreenUtils.execute(e_2.a);
    }
}
