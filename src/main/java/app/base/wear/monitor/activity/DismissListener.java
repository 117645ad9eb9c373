package app.base.wear.monitor.activity;

import android.content.DialogInterface;

/**
 * A dialog button that only closes the dialog.
 */
public class DismissListener implements DialogInterface.OnClickListener {
    public static final DismissListener INSTANCE = new DismissListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
