/*
 * A countdown overlay. An AnimatorSet plays the reveal view's expand animator, then a scale
 * animator on the count text, then the collapse animator. show() restarts that sequence and makes
 * the view visible; reset() hides it, ends a running sequence and drops the target and end
 * listener. Per-frame work and callbacks are handled by listener objects that receive this view,
 * its count text or the reveal view. While visible, the overlay consumes every touch.
 */
package com.dalbevio.smartwear.running.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import common.core.app.running.listener.CountAnimatorListener;
import common.core.app.running.listener.CountScaleUpdateListener;
import common.core.app.running.listener.ReadyGoAnimatorListener;
import common.core.app.running.listener.RevealUpdateListener;

public class ReadyGoView extends FrameLayout {

    public static final int NONE = 0;
    public boolean hidden;
    public CircleRevealView revealView;
    public TextView countText;
    public AnimatorSet animatorSet;

    /**
     * show replaces this only when a non-null listener is passed, so an earlier one survives a
     * call that passes null. reset clears it.
     */
    public Animator.AnimatorListener endListener;

    /**
     * 倒计时时间到时间监听
     */
    public interface IndexListener {
        void onStep(int index);
    }

    /**
     * Unlike endListener, reset does not clear this.
     */
    public IndexListener indexListener;

    /**
     * 隐藏倒计时
     */
    public void reset() {
        setVisibility(GONE);
        if (animatorSet.isRunning()) {
            // end() jumps each animator to its end value and fires the end callbacks, and that
            // happens before target and endListener are cleared below.
            animatorSet.end();
        }
        // With target null, CircleRevealView.onDraw skips drawing the circle.
        revealView.target = null;
        endListener = null;
        this.hidden = true;
    }

    public final void initViews(Context context) {
        setBackgroundColor(Color.TRANSPARENT);

        revealView = new CircleRevealView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(revealView, params);

        countText = new ReadyGoTextView(context);
        countText.setTextColor(Color.WHITE);
        // The size is given in dip rather than sp, so it does not follow the user's font scale.
        countText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 300);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(countText, params2);

        //readyGo倒计时动画
        ValueAnimator scaleReadyGoAnimator = ValueAnimator.ofFloat(
                0f, 1f, 0.9f, 0.8f, 0.9f, 1f, 0f
        );
        // The seven keyframes are spread evenly over each 1000 ms run. setRepeatCount(3) makes
        // four runs in all, so this step lasts 4000 ms.
        scaleReadyGoAnimator.addUpdateListener(new CountScaleUpdateListener(countText));
        scaleReadyGoAnimator.addListener(new CountAnimatorListener(this, countText));
        scaleReadyGoAnimator.setDuration(1000);
        scaleReadyGoAnimator.setRepeatCount(3);
        animatorSet = new AnimatorSet();
        // This listener watches the whole set, not one animator. In sequence the set runs 300 +
        // 4000 + 300 = 4600 ms.
        animatorSet.addListener(new ReadyGoAnimatorListener(this));
        // 依次播放：背景展开、数字倒计时、背景收起
        animatorSet.playSequentially(
                revealView.expandAnimator,
                scaleReadyGoAnimator,
                revealView.collapseAnimator
        );

    }


    /**
     * 显示后调用此方法
     */
    public void show(View target, Animator.AnimatorListener endListener, IndexListener indexListener) {
        // Ending a running sequence first lets show start again from the beginning.
        if (animatorSet.isRunning()) {
            animatorSet.end();
        }
        // The target is replaced on every call, even when it is null; the circle is drawn only
        // while it is non-null.
        revealView.target = target;
        if (endListener != null) {
            this.endListener = endListener;
        }
        if (indexListener != null) {
            this.indexListener = indexListener;
        }
        animatorSet.start();
        setVisibility(VISIBLE);
    }

    /**
     * Draws one filled circle at centerX, centerY with the given radius. Both animators share a
     * single RevealUpdateListener bound to this view: expand runs from 0 to 1 and collapse from 1
     * to 0, each over 300 ms.
     */
    public static class CircleRevealView extends View {
        public final int screenHeight;
        public final int screenWidth;
        public final Paint paint = new Paint();
        public View target;
        public float centerX;
        public float centerY;
        public float radius;
        public ValueAnimator expandAnimator;
        public ValueAnimator collapseAnimator;

        public int[] targetLocation = new int[2];
        public int[] windowLocation = new int[2];

        public CircleRevealView(Context context) {
            super(context);
            // The screen size is read once, at construction, from the display metrics.
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            screenHeight = displayMetrics.heightPixels;
            screenWidth = displayMetrics.widthPixels;
            setBackgroundColor(Color.TRANSPARENT);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#53C2AE"));
            // 展开动画
            ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new RevealUpdateListener(this);
            expandAnimator = ValueAnimator.ofFloat(0f, 1f);
            expandAnimator.addUpdateListener(animatorUpdateListener);
            expandAnimator.setDuration(300);
            // 收起动画
            collapseAnimator = ValueAnimator.ofFloat(1f, 0f);
            collapseAnimator.addUpdateListener(animatorUpdateListener);
            collapseAnimator.setDuration(300);
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (target == null) {
                return;
            }
            canvas.drawCircle(centerX, centerY, radius, paint);
        }

    }

    /**
     * 初始化一个背景颜色整体动画
     * 并且内含中间数字跳动
     */
    public ReadyGoView(Context context) {
        super(context);
        initViews(context);
    }

    public ReadyGoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ReadyGoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    /**
     * Intercepting, and then consuming in onTouchEvent, keeps every touch away from the children
     * and from the views behind this one while it is shown.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

}
