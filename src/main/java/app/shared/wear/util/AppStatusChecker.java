package app.shared.wear.util;

import android.content.Context;

import app.core.framework.AppSettingsNavigator;

/**
 * Checks of the phone's state for the watch pages.
 */
public class AppStatusChecker {
    public static boolean isLocationEnabled(Context context) {
        return AppSettingsNavigator.isLocationEnabled(context);
    }
}
