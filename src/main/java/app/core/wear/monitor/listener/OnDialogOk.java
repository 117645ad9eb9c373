package app.core.wear.monitor.listener;

import android.content.DialogInterface;

/**
 * A dialog button that only closes the dialog.
 */
public class OnDialogOk implements DialogInterface.OnClickListener {
    public static final OnDialogOk INSTANCE = new OnDialogOk();

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
