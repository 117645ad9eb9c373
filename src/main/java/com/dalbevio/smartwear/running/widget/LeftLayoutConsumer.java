package com.dalbevio.smartwear.running.widget;

import app.common.feature.running.control.RunControlListener;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * The left round button of the run control bar ("锁屏"): it locks the screen controls (the run
 * screen hides the bar behind its mask until the slide toggle is pulled).
 */
public class LeftLayoutConsumer implements Consumer<Object> {
    public final RunningMainButtonView view;

    public LeftLayoutConsumer(RunningMainButtonView view) {
        this.view = view;
    }

    @Override
    public void accept(Object o) {
        lock(view);
    }

    public static void lock(RunningMainButtonView view) {
        if (view.runningStatusListener instanceof RunControlListener) {
            ((RunControlListener) view.runningStatusListener).showOverlay();
        }
    }
}
