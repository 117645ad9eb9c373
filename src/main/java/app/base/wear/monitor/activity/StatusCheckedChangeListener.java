/*
 * Handles a change of the popup checkbox by recomputing the status and then the notification hint.
 */
package app.base.wear.monitor.activity;

import android.widget.CompoundButton;

import com.dalbevio.smartwear.monitor.activity.EmailSettingActivity;

/**
 * The popup checkbox sets the status.
 */
public class StatusCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final EmailSettingActivity activity;

    public StatusCheckedChangeListener(EmailSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isChecked is not used; the status is read back from the current selection, and the hint
        // is updated after it.
        activity.updateStatusFromSelection();
        activity.updateNotifyHint();
    }
}
