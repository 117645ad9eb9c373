/*
 * Offers the sleep timer choices and reports the minutes matching the tapped row, read from a
 * parallel integer array.
 */
package app.core.wear.sleep.dialog;

import android.app.Activity;

import com.fuyunhealth.guard.R;

/**
 * Choose when playback stops: off, or after one of the minutes of asmr_timer_minutes.
 */
public class SleepTimerDialog extends ChoiceDialog {
    public interface OnSleepTimerSelectListener {
        void onSleepTimerSelected(int minutes);
    }

    public OnSleepTimerSelectListener onSleepTimerSelectListener;
    /**
     * Parallel to asmr_timer_choices: row i's label goes with minutes[i], so both arrays need the
     * same length and order.
     */
    public final int[] minutes;

    public SleepTimerDialog(Activity activity) {
        super(activity, R.string.asmr_sleep_timer, R.array.asmr_timer_choices);
        // Read after super because the field cannot be assigned earlier; onChosen only runs on a
        // later tap.
        minutes = activity.getResources().getIntArray(R.array.asmr_timer_minutes);
    }

    @Override
    public void onChosen(int index) {
        if (onSleepTimerSelectListener != null) {
            // Passes the minutes value, not the row index.
            onSleepTimerSelectListener.onSleepTimerSelected(minutes[index]);
        }
    }
}
