package app.core.wear.running.activity;

import com.amap.api.maps.AMap;
import com.dalbevio.smartwear.running.activity.RecordMapFragment;

/**
 * The share map has drawn the route: it is captured half a second later.
 */
public class MapLoadedListener implements AMap.OnMapLoadedListener {
    public final RecordMapFragment fragment;

    public MapLoadedListener(RecordMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapLoaded() {
        if (fragment.mapView != null) {
            fragment.mapView.postDelayed(new RecordMapFragment.MapScreenshotTask(fragment), 500L);
        }
    }
}
