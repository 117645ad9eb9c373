/*
 * On the dialog's cancel button, the dialog closes first and the callback then hears false. The
 * page therefore goes on without location, with the dialog already gone.
 */
package lib.kit.base.gps;

import android.app.Activity;
import android.content.DialogInterface;

import lib.kit.app.running.page.GpsSwitchCallback;

/**
 * "暂不设置" on the location dialog: location stays off.
 */
public class CancelClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final GpsSwitchCallback callback;

    public CancelClickListener(Activity activity, GpsSwitchCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        callback.onSwitched(false);
    }
}
