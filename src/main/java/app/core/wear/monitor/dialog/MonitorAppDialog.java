package app.core.wear.monitor.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.dalbevio.smartwear.monitor.model.MonitorApp;
import com.fuyunhealth.guard.R;

import app.core.framework.dialog.CustomDialog;

/**
 * Tells that the app's notifications can't reach the watch until notification access is granted
 * (and the app is installed); confirm leads to the access settings.
 */
public class MonitorAppDialog {
    public final Activity activity;
    public final MonitorApp monitorApp;
    public DialogInterface.OnClickListener confirmListener;
    public DialogInterface.OnClickListener cancelListener;
    public CustomDialog dialog;

    public MonitorAppDialog(Activity activity, MonitorApp monitorApp) {
        this.activity = activity;
        this.monitorApp = monitorApp;
    }

    public void show() {
        CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(activity);
        builder.setMessage(activity.getString(R.string.watch_access_message, monitorApp.getAppName()));
        builder.setNegativeButton(R.string.mr, cancelListener);
        builder.setPositiveButton(R.string.watch_access_open, confirmListener);
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** What the watch shows for the app, as its showcase describes it. */
    public static void showShowcase(Activity activity, MonitorApp app) {
        MonitorApp.Showcase showcase = app.getShowcase();
        if (showcase == null) {
            return;
        }
        CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(activity);
        builder.setTitle(app.getAppName());
        builder.setMessage(showcase.getDescription());
        builder.setPositiveButton(R.string.nt, null);
        builder.create().show();
    }
}
