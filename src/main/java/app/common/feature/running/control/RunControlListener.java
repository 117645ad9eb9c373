package app.common.feature.running.control;

import com.dalbevio.smartwear.running.listener.RunningStatusListener;

/**
 * The controls of a run screen: pause and resume (from the control bar or the watch), the end
 * button, the lock overlay, and the watch link. The control bar's resume and pause buttons are
 * the screen's resume and pause.
 */
public interface RunControlListener extends RunningStatusListener {
    void onConnectSuccess();

    void showOverlay();

    void sendRunStatus();

    void onWatchPause();

    void onWatchResume();

    void onEndClicked();

    @Override
    default void onRunStart() {
        onWatchResume();
    }

    @Override
    default void onRunPause() {
        onWatchPause();
    }
}
