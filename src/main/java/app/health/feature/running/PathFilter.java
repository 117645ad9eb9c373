package app.health.feature.running;

import com.amap.api.maps.model.LatLng;

/**
 * The fix filter's geometry: how far (in metres) a candidate point lies off the straight path
 * from the anchor to the newest fix. A candidate close to that path is a real track point; a
 * spike far off it is noise.
 */
public class PathFilter {
    public static final double EARTH_RADIUS = 6371000.0;

    /** Great-circle distance in metres. */
    public static float distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude), lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1, dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (float) (2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h))));
    }

    /** Distance in metres from candidate to the segment anchor-current. */
    public static float calculateDistance(LatLng candidate, LatLng anchor, LatLng current) {
        double cos = Math.cos(Math.toRadians(anchor.latitude));
        double px = (candidate.longitude - anchor.longitude) * cos, py = candidate.latitude - anchor.latitude;
        double sx = (current.longitude - anchor.longitude) * cos, sy = current.latitude - anchor.latitude;
        double len = sx * sx + sy * sy;
        double t = len == 0 ? 0 : Math.max(0, Math.min(1, (px * sx + py * sy) / len));
        double dx = px - t * sx, dy = py - t * sy;
        return (float) (Math.toRadians(Math.sqrt(dx * dx + dy * dy)) * EARTH_RADIUS);
    }
}
