/*
 * Takes one minute off after flooring seconds to minutes, never going below 1: 1,530 s gives 24,
 * and both 60 s and 119 s give 1.
 */
package lib.common.smartwear.sleep.ui;

import android.view.View;

import com.dalbevio.smartwear.sleep.activity.AsmrAlarmActivity;

/**
 * One minute less, at least one.
 */
public class DurationMinusListener implements View.OnClickListener {
    public final AsmrAlarmActivity activity;

    public DurationMinusListener(AsmrAlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.applyDuration(Math.max(1, activity.durationSeconds / 60 - 1));
    }
}
