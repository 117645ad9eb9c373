package com.app.feature.run.timer;

/**
 * Told each second of a run's elapsed time, in ms (the lock screen).
 */
public interface TimeListener {
    void onTimeChanged(long elapsedMs);
}
