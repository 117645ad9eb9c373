package app.core.feature.running.listener;

import com.dalbevio.smartwear.running.activity.BaseRunningActivity;
import com.dalbevio.smartwear.running.widget.RunningMainInfoView;

/**
 * Gives the live run panel the run screen, which it tells when the goal is exceeded twice over.
 */
public class RunningActivityTimeOverListener implements RunningMainInfoView.TimeOverListener {
    public final BaseRunningActivity activity;

    public RunningActivityTimeOverListener(BaseRunningActivity activity) {
        this.activity = activity;
    }
}
