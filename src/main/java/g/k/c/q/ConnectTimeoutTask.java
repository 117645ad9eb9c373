package g.k.c.q;

import com.dalbevio.smartwear.call.BleMainActivity;

/**
 * The link did not come up within 30 s: the failure is shown.
 */
public class ConnectTimeoutTask implements Runnable {
    public final BleMainActivity activity;

    public ConnectTimeoutTask(BleMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.connectState = 0;
        activity.updateConnectionView();
    }
}
