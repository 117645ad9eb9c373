/*
 * Answers the location explanation dialog by only logging the outcome under the tag Permission,
 * with the simple class name of the activity that asked. Unlike LocationPermissionCallback, it
 * neither queries the position nor asks again, so the flow ends here whatever the user chose.
 */
package lib.common.base.activity;

import com.dalbevio.framework.activity.BaseActivity;

import app.core.framework.log.Logger;
import lib.common.base.permission.PermissionCallback;

/**
 * Answer to the location explanation dialog of BaseActivity.requestLocationPermission(false, ..).
 */
public class LocationPermissionDialogCallback implements PermissionCallback {
    public final BaseActivity activity;
    public final boolean executeQuery;
    public final String des;

    public LocationPermissionDialogCallback(BaseActivity activity, boolean executeQuery, String des) {
        this.activity = activity;
        this.executeQuery = executeQuery;
        this.des = des;
    }

    @Override
    public void onGranted(String[] permissions, int grantedCount) {
        Logger.log("Permission", "location granted on " + activity.getClass().getSimpleName());
    }

    @Override
    public void onDenied(String[] permissions, int deniedCount) {
        Logger.log("Permission", "location denied on " + activity.getClass().getSimpleName());
    }
}
