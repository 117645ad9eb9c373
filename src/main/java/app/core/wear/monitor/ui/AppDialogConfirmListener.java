package app.core.wear.monitor.ui;

import android.content.DialogInterface;

import com.dalbevio.framework.util.NotifyAccess;
import com.dalbevio.smartwear.monitor.activity.NotifyAppActivity;

/**
 * Leads to the notification access settings; the page checks again when it is back.
 */
public class AppDialogConfirmListener implements DialogInterface.OnClickListener {
    public final NotifyAppActivity activity;

    public AppDialogConfirmListener(NotifyAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        NotifyAccess.showFor(activity, null);
    }
}
