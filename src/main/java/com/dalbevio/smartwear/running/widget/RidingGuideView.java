/*
 * Inflates a guide layout into this FrameLayout and moves its gesture image down by the status bar
 * height.
 */
package com.dalbevio.smartwear.running.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.fuyunhealth.guard.R;

import app.core.framework.screen.ScreenHelper;

public class RidingGuideView extends FrameLayout {

    public RidingGuideView(Context context) {
        super(context);
        initView();
    }

    public RidingGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RidingGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        // Inflating with a null parent drops the root's layout attributes, so addView gives it
        // FrameLayout's default params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_riding_guide, null);
        addView(view);

        // The gesture image's parent must be a RelativeLayout, because its params are cast to
        // RelativeLayout.LayoutParams. Adding to topMargin keeps any margin set in the layout.
        int statusHeight = ScreenHelper.getInstance().getStatusBarHeight(getContext());

        // 下移状态栏的高度
        View imgGesture = view.findViewById(R.id.iv_gesture);
        ((RelativeLayout.LayoutParams)imgGesture.getLayoutParams()).topMargin += statusHeight;
    }
}
