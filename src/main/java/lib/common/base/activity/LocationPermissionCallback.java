package lib.common.base.activity;

import com.dalbevio.framework.activity.BaseActivity;

import lib.common.base.permission.PermissionCallback;

/**
 * Answer to BaseActivity.requestLocationPermission(true, ..): a denial is followed by the
 * explanation dialog, which can lead to the settings page.
 */
public class LocationPermissionCallback implements PermissionCallback {
    public final BaseActivity activity;
    public final boolean executeQuery;
    public final String des;

    public LocationPermissionCallback(BaseActivity activity, boolean executeQuery, String des) {
        this.activity = activity;
        this.executeQuery = executeQuery;
        this.des = des;
    }

    @Override
    public void onGranted(String[] permissions, int grantedCount) {
    }

    @Override
    public void onDenied(String[] permissions, int deniedCount) {
        if (executeQuery && !activity.isFinishing()) {
            activity.requestLocationPermission(false, des);
        }
    }
}
