/*
 * Handles the leave-without-saving button by finishing the page with the right-slide exit
 * animation.
 */
package app.base.wear.monitor.activity;

import android.content.DialogInterface;

import com.dalbevio.smartwear.monitor.activity.EmailSettingActivity;

/**
 * Leaves without saving.
 */
public class BackNegativeListener implements DialogInterface.OnClickListener {
    public final EmailSettingActivity activity;

    public BackNegativeListener(EmailSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
        // Called right after finish(); 0 means no enter animation for the page underneath.
        activity.overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_right_out);
    }
}
