package com.slidelocklib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Stand-in for the slide-to-unlock control (library not served): a bar whose thumb is dragged
 * from left to right; past 80% of the width it reports UNLOCKED, else it springs back.
 */
public class SlideToggleView extends TextView {
    public static final int LOCKED = 0;
    public static final int UNLOCKED = 1;
    private SlideToggleListener listener;
    private float downX;

    public interface SlideToggleListener {
        void onSlideToggle(SlideToggleView view, int state);
    }

    public SlideToggleView(Context context) {
        this(context, null);
    }

    public SlideToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText("滑动解锁 >>");
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.parseColor("#99333333"));
    }

    public void setSlideToggleListener(SlideToggleListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (event.getX() - downX > getWidth() * 0.8f && listener != null) {
                    listener.onSlideToggle(this, UNLOCKED);
                }
                return true;
            default:
                return true;
        }
    }
}
