package lib.common.smartwear.sleep.ui;

import com.dalbevio.smartwear.sleep.activity.AsmrAlarmEndActivity;

import lib.common.smartwear.sleep.alarm.AlarmServiceHolder;

/**
 * Once the summary shows, the alarm (ring, music, service) ends.
 */
public class ShowEndRunnable implements Runnable {
    public final AsmrAlarmEndActivity activity;

    public ShowEndRunnable(AsmrAlarmEndActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AlarmServiceHolder.getInstance().release();
    }
}
