package com.app.feature.run.action;

import com.dalbevio.smartwear.running.activity.ShareLongRecordActivity;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * A share button of the long image: the share menu opens.
 */
public class ShareButtonConsumer implements Consumer<Object> {
    public final ShareLongRecordActivity activity;

    public ShareButtonConsumer(ShareLongRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object o) {
        activity.showSharePopup();
    }
}
