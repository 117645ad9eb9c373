package g.k.c.q;

import com.dalbevio.smartwear.call.BleMainActivity;

/**
 * Bonded, but no link within 20 s: the user is asked to connect in the settings.
 */
public class BondTimeoutTask implements Runnable {
    public final BleMainActivity activity;

    public BondTimeoutTask(BleMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.connectState = 3;
        activity.updateConnectionView();
    }
}
