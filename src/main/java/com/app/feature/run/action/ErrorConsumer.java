/*
 * Error handler for loading the stored run sample: accept only logs the throwable's message under
 * the tag RunLock, so the screen's displayed values stay as they are.
 */
package com.app.feature.run.action;

import com.dalbevio.smartwear.running.activity.RunningMainLockActivity;

import app.core.framework.log.Logger;
import io.reactivex.functions.Consumer;

/**
 * No stored sample yet: the lock screen keeps its zeros.
 */
public class ErrorConsumer implements Consumer<Throwable> {
    public final RunningMainLockActivity activity;

    public ErrorConsumer(RunningMainLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable e) {
        Logger.log("RunLock", "no stored sample: " + e.getMessage());
    }
}
