package app.shared.wear.esim;

import android.view.View;
import com.dalbevio.smartwear.esim.ESimBleSearchActivity;

/**
 * The permission panel's button: asks for the location permission again.
 */
public class t implements View.OnClickListener {
    public final ESimBleSearchActivity activity;

    public t(ESimBleSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestPermissions();
    }
}
