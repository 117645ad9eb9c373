package lib.common.smartwear.sleep.ui;

import android.view.View;

import com.dalbevio.smartwear.sleep.activity.AsmrAlarmEndActivity;

/**
 * The summary's back text closes it, the alarm ended.
 */
public class EndDismissListener implements View.OnClickListener {
    public final AsmrAlarmEndActivity activity;

    public EndDismissListener(AsmrAlarmEndActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleBackPressed(null);
    }
}
