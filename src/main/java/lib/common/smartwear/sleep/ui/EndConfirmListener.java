package lib.common.smartwear.sleep.ui;

import android.view.View;

import com.dalbevio.smartwear.sleep.activity.AsmrAlarmEndActivity;

/**
 * The summary's confirm button closes it, the alarm ended.
 */
public class EndConfirmListener implements View.OnClickListener {
    public final AsmrAlarmEndActivity activity;

    public EndConfirmListener(AsmrAlarmEndActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleBackPressed(null);
    }
}
