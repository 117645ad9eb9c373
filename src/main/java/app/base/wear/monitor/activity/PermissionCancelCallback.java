/*
 * Handles cancelling the notification-access prompt by finishing the page with the right-slide
 * exit animation.
 */
package app.base.wear.monitor.activity;

import android.content.DialogInterface;

import com.dalbevio.smartwear.monitor.activity.EmailSettingActivity;

/**
 * Without notification access the page is left.
 */
public class PermissionCancelCallback implements DialogInterface.OnClickListener {
    public final EmailSettingActivity activity;

    public PermissionCancelCallback(EmailSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The page cannot run without access, so cancelling leaves it instead of only closing the
        // dialog.
        activity.finish();
        activity.overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_right_out);
    }
}
