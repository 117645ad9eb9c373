package com.dalbevio.smartwear.running.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the resume button: a press takes the button down to its pressed look and a release
 * restores it.
 */
public class StartTouchListener implements View.OnTouchListener {
    public final RunningMainButtonView view;

    public StartTouchListener(RunningMainButtonView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setAlpha(0.8f);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            v.setAlpha(1f);
        }
        return false;
    }
}
