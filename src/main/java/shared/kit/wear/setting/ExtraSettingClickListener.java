/*
 * Opens the system's details page for this app.
 */
package shared.kit.wear.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/**
 * More settings: the app's details page (notifications, battery, start-up).
 */
public class ExtraSettingClickListener implements View.OnClickListener {
    public final Activity activity;

    public ExtraSettingClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Uri.fromParts builds a package-scheme URI with the app's name, the form this settings
        // action expects; no result is awaited.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
