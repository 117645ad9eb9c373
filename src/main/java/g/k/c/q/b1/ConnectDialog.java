package g.k.c.q.b1;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.fuyunhealth.guard.R;

import app.core.framework.dialog.CustomDialog;

/**
 * Asks the user to connect the paired watch in the system Bluetooth settings.
 */
public class ConnectDialog {
    /**
     * The page that hosts the dialog and starts the Bluetooth settings.
     */
    public final Activity activity;
    /**
     * Must be set before show, because it is attached only when the dialog is created.
     */
    public DialogInterface.OnDismissListener dismissListener;
    public CustomDialog dialog;

    public ConnectDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds a new dialog on each call and keeps the latest one in dialog.
     */
    public void show() {
        CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(activity);
        builder.setTitle("设备连接");
        builder.setMessage(R.string.d6);
        builder.setNegativeButton(R.string.mr, null);
        // The positive button opens the system Bluetooth settings.
        builder.setPositiveButton(R.string.watch_go_settings, (d, w) -> activity.startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS)));
        dialog = builder.create();
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
    }
}
