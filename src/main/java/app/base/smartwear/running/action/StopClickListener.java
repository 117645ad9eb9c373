/*
 * Stops a replay of the run's track when its control is clicked, by turning replaying off and then
 * replay mode off, the same two calls DrawRunnable makes after drawing the last line.
 */
package app.base.smartwear.running.action;

import android.view.View;

import com.dalbevio.smartwear.running.activity.RunningOutdoorResultActivity;

/**
 * Ends a replay: the whole track is drawn again.
 */
public class StopClickListener implements View.OnClickListener {
    public final RunningOutdoorResultActivity activity;

    public StopClickListener(RunningOutdoorResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setReplaying(false);
        activity.setReplayMode(false);
    }
}
