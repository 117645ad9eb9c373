/*
 * Hands a tap to the page's showRandomTip, the same call TipRotateTask and TipsSubscriber make, so
 * tips shown by a tap, a timer or a response all take the same path.
 */
package shared.app.wear.monitor.listener;

import android.view.View;

import com.dalbevio.smartwear.monitor.activity.AlarmSettingActivity;

/**
 * Shows another tip.
 */
public class RandomTipClickListener implements View.OnClickListener {
    public final AlarmSettingActivity activity;

    public RandomTipClickListener(AlarmSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showRandomTip();
    }
}
