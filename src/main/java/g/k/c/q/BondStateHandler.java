package g.k.c.q;

import com.dalbevio.smartwear.call.BleMainActivity;

/**
 * The watch's BLE identity is bonded: the page shows it connecting.
 */
public class BondStateHandler {
    public final BleMainActivity activity;

    public BondStateHandler(BleMainActivity activity) {
        this.activity = activity;
        activity.connectState = 2;
        activity.updateConnectionView();
    }
}
