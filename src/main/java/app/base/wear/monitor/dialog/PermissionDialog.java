package app.base.wear.monitor.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.dalbevio.smartwear.monitor.model.MonitorApp;

import app.core.wear.monitor.dialog.MonitorAppDialog;

/**
 * The notification access dialog as the mail reminder page names it and its buttons.
 */
public class PermissionDialog extends MonitorAppDialog {
    public DialogInterface.OnClickListener onCancel;
    public DialogInterface.OnClickListener onConfirm;

    public PermissionDialog(Activity activity, MonitorApp monitorApp) {
        super(activity, monitorApp);
    }

    @Override
    public void show() {
        confirmListener = onConfirm;
        cancelListener = onCancel;
        super.show();
    }
}
