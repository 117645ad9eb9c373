package core.shared.app.esim;

import android.content.DialogInterface;

/**
 * Stays on the link page: closes the leave confirmation.
 */
public class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public static final ConfirmDialogListener instance = new ConfirmDialogListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
