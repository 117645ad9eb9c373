package app.common.feature.running;

import app.core.feature.running.model.LocationData;

/**
 * Told of each new sample of the run (the run screen).
 */
public interface RunStatusListener {
    void onStatusChanged(LocationData data);
}
