/*
 * Handles the save button by saving the monitor settings.
 */
package app.base.wear.monitor.activity;

import android.view.View;

import com.dalbevio.smartwear.monitor.activity.EmailSettingActivity;

/**
 * Saves the mail reminder.
 */
public class SaveClickListener implements View.OnClickListener {
    public final EmailSettingActivity activity;

    public SaveClickListener(EmailSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The same save path the leave dialog's confirm button uses.
        activity.saveMonitorSettings();
    }
}
