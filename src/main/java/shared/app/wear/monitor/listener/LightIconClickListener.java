package shared.app.wear.monitor.listener;

import android.view.View;

import com.dalbevio.smartwear.monitor.activity.AlarmSettingActivity;

/**
 * The watch alarm's screen light icon: the watch's alarm page.
 */
public class LightIconClickListener implements View.OnClickListener {
    public final AlarmSettingActivity activity;

    public LightIconClickListener(AlarmSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openH5Alarm();
    }
}
