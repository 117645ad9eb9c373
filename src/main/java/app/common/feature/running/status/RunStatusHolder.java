package app.common.feature.running.status;

import com.dalbevio.smartwear.running.model.enums.RunningStatus;

import app.core.feature.running.model.LocationData;

/**
 * The state of the run in progress: its status, elapsed time (ms) and last sample.
 */
public class RunStatusHolder {
    private static final RunStatusHolder INSTANCE = new RunStatusHolder();
    public RunningStatus status = RunningStatus.UNKNOWN;
    public long elapsedTime;
    public LocationData lastRunData;

    public static RunStatusHolder getInstance() {
        return INSTANCE;
    }
}
