/*
 * Turns a scroll-picker selection into the length of the breathing practice: the adapter maps the
 * picked position to minutes, and the activity stores the result in seconds.
 */
package app.core.module.sleep.activity;

import com.dalbevio.smartwear.sleep.activity.AsmrBreathActivity;

import app.core.module.sleep.adapter.DurationPickerAdapter;
import cn.simonlee.widget.scrollpicker.ScrollPickerView;

/**
 * The practice lasts the minutes picked.
 */
public class BreathDurationSelectedListener implements ScrollPickerView.OnItemSelectedListener {
    public final AsmrBreathActivity activity;
    public final DurationPickerAdapter adapter;

    public BreathDurationSelectedListener(AsmrBreathActivity activity, DurationPickerAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemSelected(ScrollPickerView view, int position) {
        // Position 3 on a wheel whose min is 5 gives (5 + 3) * 60 = 480 seconds.
        activity.durationSeconds = adapter.getMinutes(position) * 60;
    }
}
