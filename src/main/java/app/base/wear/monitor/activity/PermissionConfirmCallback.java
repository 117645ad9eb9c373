/*
 * Handles the confirm button of the notification-access prompt by opening the access screen.
 */
package app.base.wear.monitor.activity;

import android.content.DialogInterface;

import com.dalbevio.framework.util.NotifyAccess;
import com.dalbevio.smartwear.monitor.activity.EmailSettingActivity;

/**
 * Leads to the notification access settings.
 */
public class PermissionConfirmCallback implements DialogInterface.OnClickListener {
    public final EmailSettingActivity activity;

    public PermissionConfirmCallback(EmailSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Called with null as the second argument.
        NotifyAccess.showFor(activity, null);
    }
}
