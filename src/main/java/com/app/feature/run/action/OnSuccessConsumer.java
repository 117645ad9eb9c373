package com.app.feature.run.action;

import com.dalbevio.smartwear.running.activity.RunningMainLockActivity;
import com.dalbevio.smartwear.running.model.RunningDbModel;

import io.reactivex.functions.Consumer;
import lib.core.app.running.record.RunRecordConverter;

/**
 * The run's last stored sample, for a lock screen opened before any live sample arrived.
 */
public class OnSuccessConsumer implements Consumer<RunningDbModel> {
    public final RunningMainLockActivity activity;

    public OnSuccessConsumer(RunningMainLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(RunningDbModel row) {
        if (!activity.isFinishing()) {
            activity.dataListener.onDataChanged(RunRecordConverter.getInstance().convert(row));
        }
    }
}
