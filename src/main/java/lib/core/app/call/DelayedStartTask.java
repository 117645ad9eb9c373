/*
 * Runnable that asks the search screen's scanStarter for a scan, so the first search can be posted
 * to run later.
 */
package lib.core.app.call;

import com.dalbevio.smartwear.call.BtSearchActivity;

/**
 * Starts the first search.
 */
public class DelayedStartTask implements Runnable {
    public final BtSearchActivity activity;

    public DelayedStartTask(BtSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scanStarter.requestScan();
    }
}
