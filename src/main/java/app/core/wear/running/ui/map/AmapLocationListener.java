package app.core.wear.running.ui.map;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.dalbevio.smartwear.running.activity.useless.RunningMapActivity;

import lib.core.app.util.AppStatusChecker;

/**
 * The phone's own fixes on the run map: the last good one is kept, and the camera follows it
 * while following is on.
 */
public class AmapLocationListener implements AMapLocationListener {
    public final RunningMapActivity activity;

    public AmapLocationListener(RunningMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        if (location.getErrorCode() != 0 || !AppStatusChecker.isValidLocation(latLng)) {
            return;
        }
        activity.lastLatLng = latLng;
        if (activity.autoFollow) {
            activity.aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        }
    }
}
