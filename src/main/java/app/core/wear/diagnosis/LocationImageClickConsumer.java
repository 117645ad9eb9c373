package app.core.wear.diagnosis;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.dalbevio.smartwear.diagnosis.LocationActivity;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * The locate button: back to the device's position and the places there; before the position is
 * known it asks for it (permission, then a location query).
 */
public class LocationImageClickConsumer implements Consumer<Object> {
    public final LocationActivity activity;

    public LocationImageClickConsumer(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object click) {
        if (activity.currentPoint == null) {
            activity.requestLocationPermission(true, "检查到您未开启手机定位服务，是否前往开启？");
            return;
        }
        LatLng position = new LatLng(activity.currentPoint.getLatitude(), activity.currentPoint.getLongitude());
        activity.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 18f));
        activity.reverseGeocode(activity.currentPoint);
    }
}
