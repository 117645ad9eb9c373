/*
 * ViewPager whose height matches its tallest attached page, and whose swiping and default
 * page-change animation can each be switched off. scanScroll gates both interception and touch
 * handling, so while it is false (the default) the pager ignores drags and changes page only
 * through setCurrentItem.
 */
package com.dalbevio.smartwear.running.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class AutoHeightViewPager extends ViewPager {
    public AutoHeightViewPager(Context context) {
        super(context);
    }

    public AutoHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if(!scanScroll) return false;
        return super.onInterceptTouchEvent(event);
    }

    // Sizes the pager to the tallest child.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child is measured with an unbounded height to get its natural height; only
            // pages currently attached as children are counted.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > height) height = h;
        }
        // Forcing an EXACTLY spec with the maximum makes the pager fit its tallest page; with no
        // children the height is 0.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public boolean scanScroll, hasScrollAnim;

    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }
    public void setHasScrollAnim(boolean hasScrollAnim) {
        this.hasScrollAnim = hasScrollAnim;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scanScroll && super.onTouchEvent(event);
    }

    @Override
    public void setCurrentItem(int item) {
        // The one-argument form uses hasScrollAnim, so pages switch without animation unless it
        // has been set to true.
        super.setCurrentItem(item, hasScrollAnim);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }
}
