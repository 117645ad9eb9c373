package app.core.wear.diagnosis;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.services.core.LatLonPoint;
import com.dalbevio.smartwear.diagnosis.LocationActivity;

/**
 * When the user has moved the map, the address and places at its new centre are looked up.
 * Moves made by the page itself look up nothing.
 */
public class LocationCameraChangeListener implements AMap.OnCameraChangeListener {
    public final LocationActivity activity;

    public LocationCameraChangeListener(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCameraChange(CameraPosition position) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        if (activity.mapMoved) {
            activity.mapMoved = false;
            activity.reverseGeocode(new LatLonPoint(position.target.latitude, position.target.longitude));
        }
    }
}
