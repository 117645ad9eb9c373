package app.core.wear.diagnosis;

import android.view.MotionEvent;

import com.amap.api.maps.AMap;
import com.dalbevio.smartwear.diagnosis.LocationActivity;

/**
 * Notes that the user moves the map, so that the place under its centre is looked up when it
 * stops (LocationCameraChangeListener).
 */
public class LocationMapTouchListener implements AMap.OnMapTouchListener {
    public final LocationActivity activity;

    public LocationMapTouchListener(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouch(MotionEvent event) {
        activity.mapMoved = true;
    }
}
