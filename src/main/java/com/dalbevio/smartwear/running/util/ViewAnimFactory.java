package com.dalbevio.smartwear.running.util;

import android.view.View;

/**
 * Animation target over a view's width: ObjectAnimator calls setWidth by its name.
 */
public class ViewAnimFactory {
    public View view;

    public void setView(View view) {
        this.view = view;
    }

    public void setWidth(int width) {
        view.getLayoutParams().width = width;
        view.requestLayout();
    }

    public int getWidth() {
        return view.getLayoutParams().width;
    }
}
