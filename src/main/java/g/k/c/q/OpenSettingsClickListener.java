/*
 * Click listener that opens the system Bluetooth settings from the guide page.
 */
package g.k.c.q;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.dalbevio.smartwear.call.BtMainActivity;

/**
 * Opens the system Bluetooth settings, where pairing is confirmed.
 */
public class OpenSettingsClickListener implements View.OnClickListener {
    public final BtMainActivity activity;

    public OpenSettingsClickListener(BtMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Uses the page as context, so no new-task flag is needed.
        activity.startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
    }
}
