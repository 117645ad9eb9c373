package com.dalbevio.smartwear.running.listener;

/**
 * Told by the run control bar when the user resumes or pauses the run. (Named apart from the
 * activity lifecycle's onStart and onPause, which the run screen implementing it also has.)
 */
public interface RunningStatusListener {
    void onRunStart();

    void onRunPause();
}
