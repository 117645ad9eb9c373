/*
 * Handles the run map's GPS tip. With location permission it opens the location settings; without
 * it, it requests the permission.
 */
package app.core.wear.running.ui.map;

import com.dalbevio.smartwear.running.widget.GpsView;
import com.dalbevio.smartwear.running.activity.useless.RunningMapActivity;

import lib.common.base.permission.PermissionCallback;
import lib.core.app.util.AppStatusChecker;

/**
 * The GPS tip on the run map: the permission request without permission, else location
 * settings.
 */
public class GpsViewListener implements GpsView.OnListener {
    public final RunningMapActivity activity;

    public GpsViewListener(RunningMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        // Having the permission means the problem lies in the location settings, so the settings
        // page opens.
        if (AppStatusChecker.hasLocationPermission(activity)) {
            AppStatusChecker.openLocationSettings(activity);
            return;
        }
        // The request is made with a callback whose onGranted is left empty.
        AppStatusChecker.requestLocationPermission(activity, new PermissionCallback() {
            @Override
            public void onGranted(String[] permissions, int requestCode) {
            }
        });
    }
}
