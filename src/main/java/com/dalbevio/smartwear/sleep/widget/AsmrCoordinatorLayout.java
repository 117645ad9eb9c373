/*
 * Coordinator layout that turns nested-scroll callbacks into three state codes for its listener.
 * It reports 0 when a scroll session begins, 1 when a non-touch (fling) nested scroll starts, and
 * 2 when the scroll whose type is currently stored stops. startType holds the latest started type
 * and is null between sessions.
 */
package com.dalbevio.smartwear.sleep.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import base.kit.app.feature.page.AsmrScrollStateListener;

import java.util.concurrent.atomic.AtomicInteger;

public class AsmrCoordinatorLayout extends CoordinatorLayout {

    public static final String TAG = AsmrCoordinatorLayout.class.getSimpleName();

    /**
     * Works only with a listener that also implements AsmrScrollStateListener; any other non-null
     * value throws ClassCastException when a state is reported.
     */
    public StateChangeListener stateListener;
    public AtomicInteger startType = null;

    public AsmrCoordinatorLayout(@NonNull Context context) {
        super(context);
    }

    public AsmrCoordinatorLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AsmrCoordinatorLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // -1 表示滚动已结束
    private synchronized void setStartType(int type){
        if (type == -1) {
            startType = null;
        } else if (startType == null) {
            startType = new AtomicInteger(type);
            if (stateListener != null) {
                ((AsmrScrollStateListener) stateListener).onStateChanged(0);
            }
        } else {
            startType.set(type);
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes, int type) {
        setStartType(type);
        if(type == 1){
            if(stateListener != null){
                ((AsmrScrollStateListener) stateListener).onStateChanged(1);
            }
        }
        return super.onStartNestedScroll(child, target, nestedScrollAxes, type);
    }

    @Override
    public void onStopNestedScroll(View target, int type) {
        super.onStopNestedScroll(target, type);
        // Example: a touch start (type 0) reports 0 and stores 0, and a fling start (type 1) then
        // stores 1 and reports 1. The touch stop (0) no longer matches and is ignored, and the
        // fling stop (1) clears startType and reports 2.
        if((startType != null) && (type == startType.get())){
            setStartType(-1);
            if(stateListener != null){
                ((AsmrScrollStateListener) stateListener).onStateChanged(2);
            }
        }
    }

    public interface StateChangeListener {
    }

    public void setOnStateChangeListener(StateChangeListener listener) {
        this.stateListener = listener;
    }
}
