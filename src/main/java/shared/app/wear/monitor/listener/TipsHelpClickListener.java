/*
 * Passes a tap on the title bar's help label to the page's showHintToast; the tapped view is not
 * used.
 */
package shared.app.wear.monitor.listener;

import android.view.View;

import com.dalbevio.smartwear.monitor.activity.AlarmSettingActivity;

/**
 * The help label of the title bar.
 */
public class TipsHelpClickListener implements View.OnClickListener {
    public final AlarmSettingActivity activity;

    public TipsHelpClickListener(AlarmSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showHintToast();
    }
}
