/*
 * Handles the title-bar click by showing the save hint.
 */
package app.base.wear.monitor.activity;

import android.view.View;

import com.dalbevio.smartwear.monitor.activity.EmailSettingActivity;

/**
 * The help label of the title bar.
 */
public class ClearClickListener implements View.OnClickListener {
    public final EmailSettingActivity activity;

    public ClearClickListener(EmailSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only shows the hint and changes no settings.
        activity.showSaveHint();
    }
}
