/*
 * Layout that, once given a NestedScrollView, stops that scroll view from intercepting touches
 * that pass through this layout until the finger lifts, and consumes every touch that reaches its
 * own handler.
 */
package com.dalbevio.smartwear.running.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;

public class ClickedContainer extends RelativeLayout {
    public ClickedContainer(Context context){
        super(context);
    }

    public ClickedContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollView == null) return super.onInterceptTouchEvent(ev);
        // Disallow is requested on every event except ACTION_UP, which releases it; returning
        // false still passes the events down to the children.
        scrollView.requestDisallowInterceptTouchEvent(ev.getAction() != MotionEvent.ACTION_UP);
        return false;
    }

    public NestedScrollView scrollView;
    public void setScrollView(NestedScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims the gesture, so touches that reach this layout do not fall through
        // to views behind it.
        return true;
    }
}
