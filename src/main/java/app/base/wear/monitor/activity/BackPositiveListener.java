/*
 * Handles the save-before-leaving button by saving the monitor settings.
 */
package app.base.wear.monitor.activity;

import android.content.DialogInterface;

import com.dalbevio.smartwear.monitor.activity.EmailSettingActivity;

/**
 * Saves before leaving.
 */
public class BackPositiveListener implements DialogInterface.OnClickListener {
    public final EmailSettingActivity activity;

    public BackPositiveListener(EmailSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Leaving is left to the save's result handling, not done here.
        activity.saveMonitorSettings();
    }
}
