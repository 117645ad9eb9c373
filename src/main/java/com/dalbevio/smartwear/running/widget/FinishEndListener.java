package com.dalbevio.smartwear.running.widget;

import app.common.feature.running.control.RunControlListener;

/**
 * The long press on the finish button (watch runs) has gone full circle: the run screen ends the run.
 */
public class FinishEndListener implements RunningActionStopButton.EndListener {
    public final RunningMainButtonView view;

    public FinishEndListener(RunningMainButtonView view) {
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
