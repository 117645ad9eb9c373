/*
 * Opens MonitorAppDialog's showcase for the page's monitorApp. The field is read at click time, so
 * a monitorApp set after this listener was built is the one shown.
 */
package shared.app.wear.monitor.listener;

import android.view.View;

import app.core.wear.monitor.dialog.MonitorAppDialog;
import com.dalbevio.smartwear.monitor.activity.AlarmSettingActivity;

/**
 * Shows what the watch shows for alarms.
 */
public class MonitorAppClickListener implements View.OnClickListener {
    public final AlarmSettingActivity activity;

    public MonitorAppClickListener(AlarmSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MonitorAppDialog.showShowcase(activity, activity.monitorApp);
    }
}
