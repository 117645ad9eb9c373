/*
 * Takes the thinned route points emitted by RouteSubscriber and puts them on the run map's
 * existing polyline in place of its points.
 */
package app.core.wear.running.ui.map;

import com.amap.api.maps.model.LatLng;
import com.dalbevio.smartwear.running.activity.useless.RunningMapActivity;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * The thinned segment replaces the current line on the run map.
 */
public class RouteLoadConsumer implements Consumer<List<LatLng>> {
    public final RunningMapActivity activity;

    public RouteLoadConsumer(RunningMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(List<LatLng> points) {
        // A null polyline or a list of fewer than two points leaves the drawn line as it was, so
        // the result is dropped.
        if (activity.polyline != null && points.size() > 1) {
            activity.polyline.setPoints(points);
        }
    }
}
