/*
 * Location permission callback for the outdoor run screen: on grant it opens the share-location
 * page without checking the granted list or count.
 */
package lib.core.app.running.ui;

import com.dalbevio.smartwear.running.activity.RunningOutdoorActivity;

import lib.common.base.permission.PermissionCallback;

/**
 * With location granted, the page sharing the runner's place opens.
 */
public class PermissionRequestCallback implements PermissionCallback {
    public final RunningOutdoorActivity activity;

    public PermissionRequestCallback(RunningOutdoorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted(String[] permissions, int grantedCount) {
        RunningOutdoorActivity.openShareLocation(activity);
    }
}
