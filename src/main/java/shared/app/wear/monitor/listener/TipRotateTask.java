/*
 * A Runnable that calls showRandomTip on the alarm setting page, the same call
 * RandomTipClickListener makes on a tap.
 */
package shared.app.wear.monitor.listener;

import com.dalbevio.smartwear.monitor.activity.AlarmSettingActivity;

/**
 * Shows the next tip.
 */
public class TipRotateTask implements Runnable {
    public final AlarmSettingActivity activity;

    public TipRotateTask(AlarmSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showRandomTip();
    }
}
