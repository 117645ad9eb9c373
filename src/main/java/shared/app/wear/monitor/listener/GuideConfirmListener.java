/*
 * Handles the confirm button of the notification access dialog by passing the alarm setting page
 * to NotifyAccess.showFor, with null as the second argument; the dialog and button are not used.
 */
package shared.app.wear.monitor.listener;

import android.content.DialogInterface;

import com.dalbevio.framework.util.NotifyAccess;
import com.dalbevio.smartwear.monitor.activity.AlarmSettingActivity;

/**
 * Leads to the notification access settings.
 */
public class GuideConfirmListener implements DialogInterface.OnClickListener {
    public final AlarmSettingActivity activity;

    public GuideConfirmListener(AlarmSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        NotifyAccess.showFor(activity, null);
    }
}
