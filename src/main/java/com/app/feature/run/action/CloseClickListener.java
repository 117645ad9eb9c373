package com.app.feature.run.action;

import android.view.View;

import com.dalbevio.smartwear.running.activity.ShareLongRecordActivity;

/**
 * The back button of the long share image: closes it.
 */
public class CloseClickListener implements View.OnClickListener {
    public final ShareLongRecordActivity activity;

    public CloseClickListener(ShareLongRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleBackPressed(null);
    }
}
