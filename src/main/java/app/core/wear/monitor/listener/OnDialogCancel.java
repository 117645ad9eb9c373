package app.core.wear.monitor.listener;

import android.content.DialogInterface;

/**
 * A dialog button that only closes the dialog.
 */
public class OnDialogCancel implements DialogInterface.OnClickListener {
    public static final OnDialogCancel INSTANCE = new OnDialogCancel();

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
