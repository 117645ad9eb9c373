/*
 * Runs once per second of the search countdown. It lowers countdownSeconds and shows it, and at
 * zero it stops scanning.
 */
package g.k.c.q;

import com.dalbevio.smartwear.call.BleMainActivity;

/**
 * One second of the search countdown.
 */
public class CountdownTick implements Runnable {
    public final BleMainActivity activity;
    public final boolean animate;

    public CountdownTick(BleMainActivity activity, boolean animate) {
        this.activity = activity;
        this.animate = animate;
    }

    @Override
    public void run() {
        activity.countdownSeconds--;
        activity.countdownText.setText(activity.countdownSeconds + "s");
        // Stops only at zero or below. For example, a count at 1 becomes 0, shows "0s" and falls
        // through.
        if (activity.countdownSeconds > 0) {
            return;
        }
        activity.stopScanning();
        // The search ended without finding the watch.
        if (activity.deviceAddress == null && activity.connectState == 2) {
            activity.connectState = 5;
            activity.updateConnectionView();
        }
    }
}
