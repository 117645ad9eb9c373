package app.core.wear.monitor.listener;

import android.content.DialogInterface;

/**
 * A dialog button that only closes the dialog.
 */
public class OnAlertDismiss implements DialogInterface.OnClickListener {
    public static final OnAlertDismiss INSTANCE = new OnAlertDismiss();

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
