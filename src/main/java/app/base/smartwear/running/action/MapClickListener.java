/*
 * Toggles the kilometre markers on each map tap through one shared flag on the activity.
 */
package app.base.smartwear.running.action;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.dalbevio.smartwear.running.activity.RunningOutdoorResultActivity;

/**
 * A tap on the result map shows or hides the kilometre markers.
 */
public class MapClickListener implements AMap.OnMapClickListener {
    public final RunningOutdoorResultActivity activity;

    public MapClickListener(RunningOutdoorResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // The flag, not each marker's own state, is the source of truth, so every marker ends up
        // in the same state.
        activity.markersVisible = !activity.markersVisible;
        for (Marker marker : activity.tagMarkers) {
            marker.setVisible(activity.markersVisible);
        }
    }
}
