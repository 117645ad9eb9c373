package g.k.c.q;

import android.view.View;

import app.core.wear.ble.BleManager;
import com.dalbevio.smartwear.call.BleMainActivity;

/**
 * The search panel: searches again.
 */
public class RetryClickListener implements View.OnClickListener {
    public final BleMainActivity activity;

    public RetryClickListener(BleMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A new search for the watch's BLE identity.
        activity.deviceAddress = null;
        activity.connectState = 2;
        activity.startScanning(true);
        BleManager.getInstance().scan();
    }
}
