package lib.kit.base.gps;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import lib.kit.app.running.page.GpsSwitchCallback;

/**
 * "去设置" on the location dialog: opens the system location settings; the callback hears
 * whether location is on when the page resumes.
 */
public class SettingsClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final GpsSwitchCallback callback;

    public SettingsClickListener(Activity activity, GpsSwitchCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
