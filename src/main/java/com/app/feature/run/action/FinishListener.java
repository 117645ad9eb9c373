/*
 * Callback of the swipe-to-finish layout: onFinish finishes the lock-screen activity given at
 * construction, and this class does no other cleanup.
 */
package com.app.feature.run.action;

import com.dalbevio.smartwear.running.activity.RunningMainLockActivity;
import com.dalbevio.smartwear.running.widget.BottomToTopFinishLayout;

/**
 * Swiped up: the lock screen closes.
 */
public class FinishListener implements BottomToTopFinishLayout.FinishListener {
    public final RunningMainLockActivity activity;

    public FinishListener(RunningMainLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.finish();
    }
}
