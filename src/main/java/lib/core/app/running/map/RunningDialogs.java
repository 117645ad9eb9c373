/*
 * Shows the weak-GPS notice at most once per activity instance, skipping finishing screens, and
 * dismisses the shared loading dialog.
 */
package lib.core.app.running.map;

import android.app.Activity;

import app.core.framework.dialog.CustomDialog;
import app.core.framework.dialog.LoadingDialog;

/**
 * The run screens' notices: weak GPS (once per screen) and the end-of-run wait.
 */
public class RunningDialogs {
    /**
     * Compared by reference, so a new instance of the same screen gets the notice again; the last
     * activity it was shown for stays referenced here.
     */
    public static Activity gpsNoticeShownFor;

    public static void showGpsDialog(Activity activity) {
        if (gpsNoticeShownFor == activity || activity.isFinishing()) {
            return;
        }
        gpsNoticeShownFor = activity;
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setTitle(com.dalbevio.smarthealth.R.string.common_dialog_title_def);
        builder.message = "当前GPS信号弱，运动距离和轨迹可能不准确，建议到空旷地区运动";
        builder.positiveText = "我知道了";
        builder.create().show();
    }

    /**
     * Neither argument is read; LoadingDialog is dismissed as a whole.
     */
    public static void hideLoading(Activity activity, boolean watchConnected) {
        LoadingDialog.dismiss();
    }
}
