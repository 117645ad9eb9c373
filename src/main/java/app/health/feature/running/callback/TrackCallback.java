package app.health.feature.running.callback;

import com.amap.api.maps.model.LatLng;

/**
 * Told by the location engine of each point added to the track.
 */
public interface TrackCallback {
    void onTrackPoint(LatLng point);
}
