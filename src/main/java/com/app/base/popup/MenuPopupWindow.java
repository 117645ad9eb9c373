package com.app.base.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A menu sliding up from the bottom of a screen, from a layout.
 */
public class MenuPopupWindow extends PopupWindow {
    public final Activity activity;
    public final View contentView;

    public MenuPopupWindow(Activity activity, int layoutRes, int width, int height) {
        super(LayoutInflater.from(activity).inflate(layoutRes, null), width, height, true);
        this.activity = activity;
        this.contentView = getContentView();
    }

    public void showAtLocation(int gravity, int x, int y) {
        showAtLocation(activity.getWindow().getDecorView(), gravity, x, y);
    }
}
