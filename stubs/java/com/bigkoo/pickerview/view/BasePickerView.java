package com.bigkoo.pickerview.view;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnDismissListener;

/**
 * Stand-in for PickerView's base: the caller's layout slides in at the bottom of the screen over a
 * dim overlay (a tap outside closes it); the layout's own listener binds its buttons.
 */
public class BasePickerView {
    public final PickerOptions options;
    public FrameLayout overlay;
    public View contentView;
    public OnDismissListener onDismissListener;

    public BasePickerView(PickerOptions options) {
        this.options = options;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    public boolean isShowing() {
        return overlay != null && overlay.getParent() != null;
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        if (overlay == null) {
            overlay = new FrameLayout(options.context);
            overlay.setBackgroundColor(Color.parseColor("#66000000"));
            overlay.setOnClickListener(v -> dismiss());
            contentView = LayoutInflater.from(options.context).inflate(options.layoutRes, overlay, false);
            contentView.setClickable(true);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            overlay.addView(contentView, lp);
            bindWheels(contentView);
            if (options.customListener != null) {
                options.customListener.customLayout(contentView);
            }
        }
        // Added at once with no slide-in animation, unlike PickerView, which animates the content
        // in.
        options.decorView.addView(overlay);
    }

    protected void bindWheels(View root) {
    }

    public void dismiss() {
        if (isShowing()) {
            // Removed at once, with no out-animation before the dismiss callback, unlike
            // PickerView.
            options.decorView.removeView(overlay);
            if (onDismissListener != null) {
                onDismissListener.onDismiss(this);
            }
        }
    }
}
