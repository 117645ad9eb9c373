package app.core.wear.diagnosis;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.dalbevio.smartwear.diagnosis.LocationActivity;

/**
 * Once the map is ready it is centred on the position the page was opened with, if any.
 */
public class LocationMapLoadedListener implements AMap.OnMapLoadedListener {
    public final LocationActivity activity;

    public LocationMapLoadedListener(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapLoaded() {
        if (activity.latitude != 0 || activity.longitude != 0) {
            activity.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(activity.latitude, activity.longitude), 18f));
        }
    }
}
