package shared.app.wear.monitor.listener;

import android.view.View;

import com.dalbevio.smartwear.monitor.activity.AlarmSettingActivity;

/**
 * The back icon: as the back key.
 */
public class BackClickListener implements View.OnClickListener {
    public final AlarmSettingActivity activity;

    public BackClickListener(AlarmSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleBackPressed(null);
    }
}
