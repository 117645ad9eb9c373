/*
 * Positive dialog button: starts the system Bluetooth settings from the pairing page.
 */
package g.k.c.q;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.dalbevio.smartwear.call.BleMainActivity;

/**
 * Opens the system Bluetooth settings to connect the watch there.
 */
public class SettingsClickListener implements DialogInterface.OnClickListener {
    public final BleMainActivity activity;

    public SettingsClickListener(BleMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The page stays open, so the user returns to it after connecting in settings.
        activity.startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
    }
}
