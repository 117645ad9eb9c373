/*
 * Opens the duration wheel through the activity's static showDurationPopup, the same call
 * AlarmModeAdapter makes for a preset without a fixed length.
 */
package lib.common.smartwear.sleep.ui;

import android.view.View;

import com.dalbevio.smartwear.sleep.activity.AsmrAlarmActivity;

/**
 * Opens the wheel of nap lengths.
 */
public class DurationPopupListener implements View.OnClickListener {
    public final AsmrAlarmActivity activity;

    public DurationPopupListener(AsmrAlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AsmrAlarmActivity.showDurationPopup(activity);
    }
}
