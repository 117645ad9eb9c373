/*
 * Opens the app's system settings page through AppSettingsNavigator when the guide's settings
 * entry is tapped. Unlike b0 on the search page, it sets no recheck flag before leaving.
 */
package app.shared.wear.esim;

import android.view.View;
import app.core.framework.AppSettingsNavigator;
import com.dalbevio.smartwear.esim.ESimGuideActivity;

/**
 * The guide's settings entry: the app's system settings.
 */
public class i0 implements View.OnClickListener {
    public final ESimGuideActivity activity;

    public i0(ESimGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppSettingsNavigator.openSettings();
    }
}
