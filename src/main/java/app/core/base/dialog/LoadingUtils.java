package app.core.base.dialog;

import android.content.Context;

import app.core.framework.dialog.LoadingDialog;

/**
 * The app's loading dialog under the name the watch tab uses.
 */
public class LoadingUtils {
    public static void show(Context context) {
        LoadingDialog.show(context);
    }

    public static void dismiss() {
        LoadingDialog.dismiss();
    }
}
