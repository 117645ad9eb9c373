package shared.core.base.dialog;

import android.content.Context;

import app.core.framework.dialog.LoadingDialog;

/**
 * The loading spinner under the name the sleep and alarm screens use.
 */
public class LoadingDialogHelper {
    public static void show(Context context) {
        LoadingDialog.show(context);
    }

    public static void dismiss() {
        LoadingDialog.dismiss();
    }
}
