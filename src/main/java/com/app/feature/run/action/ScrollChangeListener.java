package com.app.feature.run.action;

import android.view.View;
import android.widget.Button;

import androidx.core.widget.NestedScrollView;

import com.dalbevio.smartwear.running.activity.ShareLongRecordActivity;

/**
 * Scrolling the long image: the small share button shows once the big one at the bottom is out
 * of sight, and hides at the bottom.
 */
public class ScrollChangeListener implements NestedScrollView.OnScrollChangeListener {
    public final ShareLongRecordActivity activity;
    public final Button smallShareButton;

    public ScrollChangeListener(ShareLongRecordActivity activity, Button smallShareButton) {
        this.activity = activity;
        this.smallShareButton = smallShareButton;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        boolean atBottom = v.getChildAt(0) == null || scrollY + v.getHeight() >= v.getChildAt(0).getHeight();
        smallShareButton.setVisibility(atBottom ? View.GONE : View.VISIBLE);
    }
}
