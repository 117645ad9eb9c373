/*
 * Adds one minute to the length, at most DurationPopup.MAX_MINUTES. Seconds are floored to minutes
 * first, so 1,530 s is 25 minutes and becomes 26; at 120 it stays 120.
 */
package lib.common.smartwear.sleep.ui;

import android.view.View;

import com.dalbevio.smartwear.sleep.activity.AsmrAlarmActivity;

import lib.common.smartwear.sleep.dialog.DurationPopup;
/**
 * One minute more, at most the wheel's longest.
 */
public class DurationClickListener implements View.OnClickListener {
    public final AsmrAlarmActivity activity;

    public DurationClickListener(AsmrAlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.applyDuration(Math.min(DurationPopup.MAX_MINUTES, activity.durationSeconds / 60 + 1));
    }
}
