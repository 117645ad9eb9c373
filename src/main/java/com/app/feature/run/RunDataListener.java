package com.app.feature.run;

import app.core.feature.running.model.LocationData;

/**
 * Told of each new sample of the run (the lock screen).
 */
public interface RunDataListener {
    void onDataChanged(LocationData data);
}
