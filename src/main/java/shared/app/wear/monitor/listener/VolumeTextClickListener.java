/*
 * A tap on the watch alarm's volume text calls openH5Alarm on the alarm setting page, so it leads
 * where the volume icon leads; the view is unused.
 */
package shared.app.wear.monitor.listener;

import android.view.View;

import com.dalbevio.smartwear.monitor.activity.AlarmSettingActivity;

/**
 * The watch alarm's volume setting: the watch's alarm page.
 */
public class VolumeTextClickListener implements View.OnClickListener {
    public final AlarmSettingActivity activity;

    public VolumeTextClickListener(AlarmSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openH5Alarm();
    }
}
