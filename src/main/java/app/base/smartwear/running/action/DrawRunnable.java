package app.base.smartwear.running.action;

import com.dalbevio.smartwear.running.activity.RunningOutdoorResultActivity;
import com.dalbevio.smartwear.running.model.LocationFileModel;

import java.util.List;

/**
 * One replay frame: the next stepIndex points of the current line are drawn; a finished line
 * starts the next one, and after the last one the whole track is shown again.
 */
public class DrawRunnable implements Runnable {
    public final RunningOutdoorResultActivity activity;

    public DrawRunnable(RunningOutdoorResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RunningOutdoorResultActivity a = activity;
        if (a.isFinishing() || !a.replaying) {
            return;
        }
        if (a.replayIndex >= a.segments.size()) {
            a.replayCompleted = true;
            a.setReplaying(false);
            a.setReplayMode(false);
            return;
        }
        List<LocationFileModel> segment = a.segments.get(a.replayIndex);
        a.drawPoints(segment, Math.min(segment.size(), a.drawnIndex + a.stepIndex));
        a.routePolyline.setPoints(a.getCurrentPolylineOptions().getPoints());
        if (a.drawnIndex >= segment.size()) {
            a.replayIndex++;
            a.drawnIndex = 0;
            a.polylineOptionsList.add(new com.amap.api.maps.model.PolylineOptions().width(18.0F)
                    .color(a.getResources().getColor(com.fuyunhealth.guard.R.color.da)));
            a.routePolyline = a.map.addPolyline(a.getCurrentPolylineOptions());
        }
        a.mainHandler.postDelayed(this, a.sampleInterval2);
    }
}
