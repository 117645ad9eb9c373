/*
 * Turns an upward drag on the layout into a close gesture. onInterceptTouchEvent records where the
 * finger went down and takes the touch stream from the children once it has moved far enough up.
 * onTouchEvent then moves the layout with the finger and, on release, either calls the listener or
 * snaps back. downY is the one piece of state the two methods share.
 */
package com.dalbevio.smartwear.running.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * The lock screen's root: an upward swipe of a quarter of its height closes it; a shorter one
 * springs back.
 */
public class BottomToTopFinishLayout extends RelativeLayout {
    public FinishListener finishListener;
    public float downY;

    public interface FinishListener {
        void onFinish();
    }

    public BottomToTopFinishLayout(Context context) {
        super(context);
    }

    public BottomToTopFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFinishListener(FinishListener listener) {
        this.finishListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getRawY();
        }
        // Taking over only after more than 20 pixels upward leaves taps and downward moves to the
        // children: a drag of 21 pixels up is claimed, one of 20 is not.
        return event.getAction() == MotionEvent.ACTION_MOVE && downY - event.getRawY() > 20;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // dy is computed before the switch, so on a down event it still uses the previous downY;
        // that case returns before dy is used.
        float dy = downY - event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Math.max stops the layout from moving below its resting place when the finger
                // goes lower than where it started.
                setTranslationY(-Math.max(0, dy));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With a height of 800 pixels the threshold is 200: releasing 250 pixels up calls
                // onFinish, releasing 150 pixels up snaps back. A cancel is judged the same way as
                // a release. With no listener set, the layout snaps back.
                if (dy > getHeight() / 4f && finishListener != null) {
                    finishListener.onFinish();
                } else {
                    setTranslationY(0);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
