/*
 * A runnable that shows a random tip on the page each time it runs.
 */
package app.base.wear.monitor.activity;

import com.dalbevio.smartwear.monitor.activity.EmailSettingActivity;

/**
 * Shows the next tip.
 */
public class TipRunnable implements Runnable {
    public final EmailSettingActivity activity;

    public TipRunnable(EmailSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Picks from the page's tips array, which TipsConsumer fills.
        activity.showRandomTip();
    }
}
