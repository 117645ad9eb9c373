package app.common.feature.running.action;

import com.dalbevio.smartwear.running.activity.BaseRunningActivity;

import app.core.feature.running.listener.RunningActivityTimeOverListener;

/**
 * The run screen's listener for the goal being far exceeded.
 */
public class RunTimeOverListener extends RunningActivityTimeOverListener {
    public RunTimeOverListener(BaseRunningActivity activity) {
        super(activity);
    }
}
