package lib.common.smartwear.sleep.ui;

import android.view.View;

import com.dalbevio.smartwear.sleep.activity.AsmrAlarmActivity;

/**
 * Back, as the system's back key.
 */
public class BackClickListener implements View.OnClickListener {
    public final AsmrAlarmActivity activity;

    public BackClickListener(AsmrAlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleBackPressed(null);
    }
}
