/*
 * Battery-optimization button: it asks the system to exempt this app and falls back to the
 * system's list of optimization settings.
 */
package shared.kit.wear.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;


/**
 * Asks the system to stop optimising the app's battery use (request 105).
 */
public class BatteryOptimizationClickListener implements View.OnClickListener {
    /**
     * onActivityResult in the activity receives this request code when the request screen closes.
     */
    public static final int REQUEST_IGNORE_BATTERY_OPTIMIZATIONS = 105;
    public final Activity activity;

    public BatteryOptimizationClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The package URI names this app, so the request concerns only it.
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                Uri.parse("package:" + activity.getPackageName()));
        // If the request screen cannot be started, the exception is swallowed and the general list
        // opens instead, with no result code.
        try {
            activity.startActivityForResult(intent, REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        } catch (Exception e) {
            activity.startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
        }
    }
}
