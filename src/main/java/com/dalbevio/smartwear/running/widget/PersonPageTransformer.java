/*
 * Styles pages of a horizontal ViewPager2 by how far they are from the centre. Alpha drops as a
 * page moves away, the pivot goes on the side facing the centre, and the centred page's
 * first-child text gets a stroke of 2 and size 16, while every other page gets 1 and 14.
 */
package com.dalbevio.smartwear.running.widget;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.dalbevio.framework.widget.FsTextView;

public class PersonPageTransformer implements ViewPager2.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        // The factor is 1 at position 0, 0.7 at ±0.5 and 0.4 at ±1. Math.abs keeps alpha positive
        // for pages beyond about ±1.67.
        float scale = 1 - 0.6F * Math.abs(position);
        //调整页面的中心点位置
        if (position < 0) {    //当前item在界面的左侧，中心点设为右侧
            view.setPivotX(view.getWidth());
        } else {//当前item在界面的右侧，中心点设为左侧
            view.setPivotX(0);
        }

        view.setPivotY(view.getHeight() / 2);
        view.setAlpha(Math.abs(scale));
        // Each page must be a FrameLayout whose first child is an FsTextView. A failed cast is
        // swallowed, and the page keeps the alpha and pivot already set.
        try {
            if (Float.compare(position, 0) == 0) {//选中页面
                ((FsTextView) ((FrameLayout) view).getChildAt(0)).setStroke(2);
                ((FsTextView) ((FrameLayout) view).getChildAt(0)).setTextSize(16);
            } else if (Float.compare(position, 0) < 0) {
                ((FsTextView) ((FrameLayout) view).getChildAt(0)).setStroke(1);
                ((FsTextView) ((FrameLayout) view).getChildAt(0)).setTextSize(14);
            } else {
                ((FsTextView) ((FrameLayout) view).getChildAt(0)).setStroke(1);
                ((FsTextView) ((FrameLayout) view).getChildAt(0)).setTextSize(14);
            }
        } catch (Exception exception) {
        }
    }
}
