package shared.kit.wear.setting.navigation;

import android.content.Context;

import com.dalbevio.framework.BaseApplication;
import com.dalbevio.smartwear.activity.HomeActivity;

import app.core.framework.AppSettingsNavigator;

/**
 * Brings the main screen forward on one of its tabs.
 */
public class MainNavigator {
    public static void open(String tab) {
        Context context = BaseApplication.instance;
        AppSettingsNavigator.startActivity(context, HomeActivity.buildIntent(context, tab, ""), 0);
    }
}
