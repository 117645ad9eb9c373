package lib.kit.base.widget;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The "连接手表中" wait shown while the watch is asked to start a run.
 */
public class LinkTimer {
    public static ProgressDialog dialog;

    public static void start(Activity activity) {
        stop();
        dialog = new ProgressDialog(activity);
        dialog.setMessage("正在连接手表，请稍候…");
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void stop() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
