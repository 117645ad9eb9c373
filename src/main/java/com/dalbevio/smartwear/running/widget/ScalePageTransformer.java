/*
 * Scales ViewPager pages by distance from the center: vertical scale always, horizontal too when
 * scaleX is true.
 */
package com.dalbevio.smartwear.running.widget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScalePageTransformer implements ViewPager.PageTransformer {

    public boolean scaleX = false;

    public ScalePageTransformer(boolean scaleX) {
        this.scaleX = scaleX;
    }

    @Override
    public void transformPage(View page, float position) {

        // 剪裁掉超过的距离
        if (position < -1) {
            position = -1;
        } else if (position > 1) {
            position = 1;
        }
        // 设置缩放比例
        float tempScale = position < 0 ? 1 + position : 1 - position;
 
        float slope = 0.19999999f;
        // Scale falls linearly from about 1.0 at position 0 to 0.8 at ±1, where clamped off-screen
        // pages stay; -0.5 gives 0.9.
        float scaleValue = 0.8f + tempScale * slope;
 
        if (scaleX) {
            page.setScaleX(scaleValue);
        }
        page.setScaleY(scaleValue);
    }
}
