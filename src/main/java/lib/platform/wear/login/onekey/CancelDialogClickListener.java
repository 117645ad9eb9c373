/*
 * On the confirm button, the dialog is dismissed first and then the helper passed in at
 * construction is released. The dialog is therefore closed before any release work runs.
 */
package lib.platform.wear.login.onekey;

import android.content.DialogInterface;

import com.dalbevio.smartwear.activity.login.OneKeyLoginHelper;

/**
 * Confirms leaving the one-key login: its pages close.
 */
public class CancelDialogClickListener implements DialogInterface.OnClickListener {
    public final OneKeyLoginHelper helper;

    public CancelDialogClickListener(OneKeyLoginHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        helper.release();
    }
}
