/*
 * Sends a tap on the watch alarm's device setting to openH5Alarm on the alarm setting page the
 * listener was built with; the tapped view is not used.
 */
package shared.app.wear.monitor.listener;

import android.view.View;

import com.dalbevio.smartwear.monitor.activity.AlarmSettingActivity;

/**
 * The watch alarm's device setting: the watch's alarm page.
 */
public class DeviceTextClickListener implements View.OnClickListener {
    public final AlarmSettingActivity activity;

    public DeviceTextClickListener(AlarmSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openH5Alarm();
    }
}
