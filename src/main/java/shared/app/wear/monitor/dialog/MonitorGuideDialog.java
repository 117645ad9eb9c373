package shared.app.wear.monitor.dialog;

import android.app.Activity;

import com.dalbevio.smartwear.monitor.model.MonitorApp;

import app.core.wear.monitor.dialog.MonitorAppDialog;

/**
 * The notification access dialog as the alarm reminder page names it.
 */
public class MonitorGuideDialog extends MonitorAppDialog {
    public MonitorGuideDialog(Activity activity, MonitorApp monitorApp) {
        super(activity, monitorApp);
    }
}
