/*
 * Opens the dialog showing how the watch displays the page's current monitored app.
 */
package app.core.wear.monitor.ui;

import android.view.View;

import app.core.wear.monitor.dialog.MonitorAppDialog;
import com.dalbevio.smartwear.monitor.activity.NotifyAppActivity;

/**
 * Shows what the watch shows for the app.
 */
public class ShowcaseClickListener implements View.OnClickListener {
    public final NotifyAppActivity activity;

    public ShowcaseClickListener(NotifyAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MonitorAppDialog.showShowcase(activity, activity.monitorApp);
    }
}
