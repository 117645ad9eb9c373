/*
 * Delayed task that reconnects if the page is still waiting after unpairing.
 */
package core.shared.app.esim;

import app.core.framework.dialog.LoadingDialog;
import com.dalbevio.smartwear.esim.ESimBleActivity;

/**
 * Ten seconds after unpairing without the system telling: links again anyway.
 */
public class PairTimeoutRunnable implements Runnable {
    public final ESimBleActivity activity;

    public PairTimeoutRunnable(ESimBleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Acts only while the page's reconnecting flag is set. Clearing it first makes a second
        // run do nothing.
        if (activity.reconnecting) {
            activity.reconnecting = false;
            LoadingDialog.dismiss();
            activity.reconnect();
        }
    }
}
