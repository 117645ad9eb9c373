/*
 * Builds a non-cancelable AlertDialog whose message lists each permission's name and description.
 * The positive button runs onConfirm and the negative one runs onCancel, so the user must press
 * one of the two to close it. The dialog is created in the constructor and only shown by show().
 */
package lib.common.base.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.dalbevio.smarthealth.R;

/**
 * Explains why permissions are asked for, one line per permission, before the system asks.
 */
public class PermissionDialogs {
    public final AlertDialog dialog;

    public PermissionDialogs(Activity activity, String title, PermissionItem[] items, Runnable onConfirm, Runnable onCancel) {
        StringBuilder message = new StringBuilder();
        for (PermissionItem item : items) {
            // Blocks are separated by a blank line, not led by one: for items A and B the message
            // reads A.name, A.desc, a blank line, B.name, B.desc. An empty array gives an empty
            // message.
            if (message.length() > 0) {
                message.append("\n\n");
            }
            message.append(item.name).append("\n").append(item.desc);
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.permission_confirm, (d, w) -> onConfirm.run())
                .setNegativeButton(R.string.permission_cancel, (d, w) -> onCancel.run())
                .create();
    }

    public void show() {
        dialog.show();
    }

    public static class PermissionItem {
        public final String name;
        public final String desc;

        public PermissionItem(String name, String desc) {
            this.name = name;
            this.desc = desc;
        }
    }
}
