/*
 * The source of an Observable that reads the run map's current polyline points, thins them with
 * the path processor, and emits the one result before completing.
 */
package app.core.wear.running.ui.map;

import com.amap.api.maps.model.LatLng;
import com.dalbevio.smartwear.running.activity.useless.RunningMapActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Thins the current segment of the replayed route off the main thread.
 */
public class RouteSubscriber implements ObservableOnSubscribe<List<LatLng>> {
    public final RunningMapActivity activity;

    public RouteSubscriber(RunningMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void subscribe(ObservableEmitter<List<LatLng>> emitter) {
        // Copies the points so that smoothLatLng works on its own list, not on the list held by
        // the polyline options.
        List<LatLng> points = new ArrayList<>(activity.getCurrentPolylineOptions().getPoints());
        // Emits exactly one list, then completes.
        emitter.onNext(activity.pathProcessor.smoothLatLng(points));
        emitter.onComplete();
    }
}
