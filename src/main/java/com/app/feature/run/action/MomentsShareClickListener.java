/*
 * Click handler for the moments-share menu entry: it dismisses the menu, then calls saveAndShare
 * with R.id.r9, while the save and friend-share entries call the same method with R.id.qb and
 * R.id.r8.
 */
package com.app.feature.run.action;

import android.view.View;

import shared.core.base.dialog.MenuPopupWindow;
import com.dalbevio.smartwear.running.activity.ShareLongRecordActivity;
import com.fuyunhealth.guard.R;

/**
 * "分享到朋友圈" in the share menu of the long image.
 */
public class MomentsShareClickListener implements View.OnClickListener {
    public final ShareLongRecordActivity activity;
    public final MenuPopupWindow menu;

    public MomentsShareClickListener(ShareLongRecordActivity activity, MenuPopupWindow menu) {
        this.activity = activity;
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.dismiss();
        activity.saveAndShare(R.id.r9);
    }
}
