/*
 * RelativeLayout that can cap its measured height. Once an interceptor is attached, it takes every
 * touch and uses a press to open the contact search screen. Attributes give the starting enabled
 * state and height limit, and setMaxHeight and setInterceptor change them later.
 */
package com.dalbevio.framework.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;

import com.dalbevio.smartwear.monitor.activity.SearchContactsActivity;
import com.dalbevio.smartwear.monitor.activity.TelSmsSettingActivity;

import app.core.framework.Styleables;
import app.core.wear.monitor.activity.SearchContactsInterceptor;

public class FsLayout extends RelativeLayout {

    public int maxHeight = -1;

    public FsLayout(Context context) {
        super(context);
        initAttributes(null);
    }

    public FsLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public FsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    public final void initAttributes(@Nullable AttributeSet attrs) {
        setFocusable(true);
        setClickable(true);

        // With null attrs the defaults apply, so a layout built in code starts disabled with no
        // height cap.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, Styleables.FsLayout, 0, 0);
        boolean enabled = ta.getBoolean(0, false);
        maxHeight = ta.getDimensionPixelSize(1, -1);
        ta.recycle();

        setEnabled(enabled);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A positive maxHeight replaces the parent's height spec with AT_MOST maxHeight, so the
        // layout may be shorter but never taller. Example: cap 300 with the parent offering
        // EXACTLY 500 measures at most 300. The parent's own mode is discarded either way.
        int height = maxHeight;
        if (height > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The interceptor must be a SearchContactsInterceptor because of this cast. Every event
        // returns true, so children never get touches, and only ACTION_DOWN starts the search
        // activity. The activity opens for a result with a shared-element transition from the
        // layout.
        if (this.interceptor != null) {
            SearchContactsInterceptor searchInterceptor = (SearchContactsInterceptor) interceptor;
            TelSmsSettingActivity activity = searchInterceptor.activity;
            FsLayout layout = searchInterceptor.layout;
            // Open the contact search with a shared element transition on press
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Intent intent = new Intent(activity, SearchContactsActivity.class);
                intent.putExtra("monitorApp", activity.monitorApp);
                activity.startActivityForResult(intent, 1001,
                        ActivityOptionsCompat.makeSceneTransitionAnimation(activity, layout, "search_contacts").toBundle());
            }
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    public TouchInterceptor interceptor;

    /**
     * Passing null restores normal touch dispatch.
     */
    public void setInterceptor(TouchInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    /**
     * requestLayout makes the new cap apply on the next pass; a value of 0 or less removes the
     * cap.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    /**
     * Marker type with no methods; onInterceptTouchEvent casts it to the concrete interceptor it
     * needs.
     */
    public interface TouchInterceptor {
    }
}
