package app.base.wear.monitor.activity;

import android.view.View;

import com.dalbevio.smartwear.monitor.activity.EmailSettingActivity;

/**
 * The back icon: as the back key.
 */
public class CloseClickListener implements View.OnClickListener {
    public final EmailSettingActivity activity;

    public CloseClickListener(EmailSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleBackPressed(null);
    }
}
