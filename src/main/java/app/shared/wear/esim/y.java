package app.shared.wear.esim;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import com.dalbevio.smartwear.esim.ESimBleSearchActivity;

/**
 * The permission panel's link: the system's location settings; the page checks again on return.
 */
public class y implements View.OnClickListener {
    public final ESimBleSearchActivity activity;

    public y(ESimBleSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.needsRecheck = true;
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
