package app.base.smartwear.running;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import app.health.feature.running.PathFilter;

/**
 * How a drawn track is thinned: points closer than filterLevel metres to the last kept one are
 * left out.
 */
public class RouteFilter {
    public int filterLevel;

    /** The points without those closer than filterLevel metres to the last kept one; the last point stays. */
    public List<LatLng> smoothLatLng(List<LatLng> points) {
        List<LatLng> kept = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            LatLng point = points.get(i);
            if (kept.isEmpty() || i == points.size() - 1 || PathFilter.distance(kept.get(kept.size() - 1), point) >= filterLevel) {
                kept.add(point);
            }
        }
        return kept;
    }
}
