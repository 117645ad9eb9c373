package lib.common.smartwear.sleep.ui;

import com.dalbevio.smartwear.sleep.activity.AsmrAlarmActivity;

/**
 * The nap is over: the screen is ready for the next one, its end time counted from now.
 */
public class RefreshRunnable implements Runnable {
    public final AsmrAlarmActivity activity;

    public RefreshRunnable(AsmrAlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.resetToIdle();
        activity.applyDuration(activity.durationSeconds / 60);
    }
}
