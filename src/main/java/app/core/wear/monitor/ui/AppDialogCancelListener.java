/*
 * Leaves the notify-app page when the notification-access dialog is declined.
 */
package app.core.wear.monitor.ui;

import android.content.DialogInterface;

import com.dalbevio.smartwear.monitor.activity.NotifyAppActivity;

/**
 * Without notification access the page is left.
 */
public class AppDialogCancelListener implements DialogInterface.OnClickListener {
    public final NotifyAppActivity activity;

    public AppDialogCancelListener(NotifyAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
        // This must follow finish(). The 0 gives the page beneath no enter animation, and this
        // page slides out to the right.
        activity.overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_right_out);
    }
}
