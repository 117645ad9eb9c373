package com.dalbevio.smartwear.running.widget;

import app.common.feature.running.control.RunControlListener;

/**
 * The long press on the stop button has gone full circle: the run screen ends the run.
 */
public class StopEndListener implements RunningActionStopButton.EndListener {
    public final RunningMainButtonView view;

    public StopEndListener(RunningMainButtonView view) {
        this.view = view;
    }

    @Override
    public void onEnd() {
        if (view.runningStatusListener instanceof RunControlListener) {
            ((RunControlListener) view.runningStatusListener).onEndClicked();
        }
    }

    @Override
    public void onBegin() {
    }
}
