/*
 * Dismiss listener of ConnectDialog: if the state is still 3 (bonded, no link), it resets it to 0
 * to show the failure.
 */
package g.k.c.q;

import android.content.DialogInterface;

import com.dalbevio.smartwear.call.BleMainActivity;
import g.k.c.q.b1.ConnectDialog;

/**
 * The connect dialog is closed: unless connected meanwhile, the failure is shown.
 */
public class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final BleMainActivity activity;
    public final ConnectDialog dialog;

    public DialogDismissListener(BleMainActivity activity, ConnectDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface d) {
        // Any other state means something changed while the dialog was open, so the view is left
        // alone.
        if (activity.connectState == 3) {
            activity.connectState = 0;
            activity.updateConnectionView();
        }
    }
}
