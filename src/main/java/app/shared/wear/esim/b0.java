package app.shared.wear.esim;

import android.view.View;
import app.core.framework.AppSettingsNavigator;
import com.dalbevio.smartwear.esim.ESimBleSearchActivity;

/**
 * The denied panel's link: the app's settings, where permissions are granted; the page checks again on return.
 */
public class b0 implements View.OnClickListener {
    public final ESimBleSearchActivity activity;

    public b0(ESimBleSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.needsRecheck = true;
        AppSettingsNavigator.openSettings();
    }
}
