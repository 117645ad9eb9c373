/*
 * Handles the cancel button of the notification access dialog by closing the alarm setting page
 * behind it.
 */
package shared.app.wear.monitor.listener;

import android.content.DialogInterface;

import com.dalbevio.smartwear.monitor.activity.AlarmSettingActivity;

/**
 * Without notification access the page is left.
 */
public class GuideCancelListener implements DialogInterface.OnClickListener {
    public final AlarmSettingActivity activity;

    public GuideCancelListener(AlarmSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
        // Runs right after finish, so the page leaves with the right-out animation and the screen
        // beneath gets no enter animation (0).
        activity.overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_right_out);
    }
}
