/*
 * Receives fixes for the outdoor run screen, stores each valid one in activity.lastLatLng for the
 * locate button, and centres the map on the first valid fix only.
 */
package lib.core.app.running.ui;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.dalbevio.smartwear.running.activity.RunningOutdoorActivity;

import lib.core.app.util.AppStatusChecker;

/**
 * The run screen's own fixes: the last valid place is kept for the locate button, and the first
 * one centres the live map.
 */
public class RunningLocationListener implements AMapLocationListener {
    public final RunningOutdoorActivity activity;

    public RunningLocationListener(RunningOutdoorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Null fixes and any non-zero error code are skipped, so lastLatLng keeps the last good
        // value.
        if (location == null || location.getErrorCode() != 0) {
            return;
        }
        LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
        // Points at 0 on either axis or out of range are also skipped, as isValidLatLng rejects
        // them.
        if (!AppStatusChecker.isValidLatLng(point)) {
            return;
        }
        activity.lastLatLng = point;
        // isFirstLocate is cleared only when the map view exists, so if the map isn't ready yet
        // the next fix tries again.
        if (activity.isFirstLocate && activity.textureMapView != null) {
            activity.isFirstLocate = false;
            activity.textureMapView.getMap().moveCamera(CameraUpdateFactory.changeLatLng(point));
        }
    }
}
