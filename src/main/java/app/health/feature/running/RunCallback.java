package app.health.feature.running;

import app.core.feature.running.model.LocationData;

/**
 * Told by the location engine of each new sample of the run.
 */
public interface RunCallback {
    void onRunData(LocationData data);
}
