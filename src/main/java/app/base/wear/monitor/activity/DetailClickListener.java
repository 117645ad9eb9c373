/*
 * Handles the detail click by opening the showcase dialog for the page's monitor app.
 */
package app.base.wear.monitor.activity;

import android.view.View;

import app.core.wear.monitor.dialog.MonitorAppDialog;
import com.dalbevio.smartwear.monitor.activity.EmailSettingActivity;

/**
 * Shows what the watch shows for mail.
 */
public class DetailClickListener implements View.OnClickListener {
    public final EmailSettingActivity activity;

    public DetailClickListener(EmailSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opened with this page as the dialog's activity.
        MonitorAppDialog.showShowcase(activity, activity.monitorApp);
    }
}
