package lib.common.smartwear.sleep.ui;

import android.view.View;

import com.dalbevio.smartwear.sleep.activity.AsmrAlarmEndActivity;

/**
 * Closes the nap summary, the alarm ended.
 */
public class EndBackClickListener implements View.OnClickListener {
    public final AsmrAlarmEndActivity activity;

    public EndBackClickListener(AsmrAlarmEndActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleBackPressed(null);
    }
}
