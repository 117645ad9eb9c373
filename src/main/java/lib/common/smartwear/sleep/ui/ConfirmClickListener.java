/*
 * While no alarm runs, it clicks the activity's toggle button, so starting goes the same way as a
 * direct tap; during an alarm it does nothing.
 */
package lib.common.smartwear.sleep.ui;

import android.view.View;

import com.dalbevio.smartwear.sleep.activity.AsmrAlarmActivity;

/**
 * 
 */
public class ConfirmClickListener implements View.OnClickListener {
    public final AsmrAlarmActivity activity;

    public ConfirmClickListener(AsmrAlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.alarmRunning) {
            activity.toggleButton.performClick();
        }
    }
}
