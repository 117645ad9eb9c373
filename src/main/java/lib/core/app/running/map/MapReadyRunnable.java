package lib.core.app.running.map;

import com.amap.api.maps.MapView;

/**
 * Once the run's second map is laid out, its track is drawn; the map can then be captured.
 */
public class MapReadyRunnable implements Runnable {
    public final MapHelper helper;
    public final MapView mapView;

    public MapReadyRunnable(MapHelper helper, MapView mapView) {
        this.helper = helper;
        this.mapView = mapView;
    }

    @Override
    public void run() {
        helper.loadTrack(mapView.getMap(), false, false, true);
    }
}
