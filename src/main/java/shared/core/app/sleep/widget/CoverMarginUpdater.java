/*
 * On every frame, the animator's current value becomes the left margin of the given layout params.
 * The mini player's content root is then laid out again. The cover and menu subclasses add no
 * behavior of their own.
 */
package shared.core.app.sleep.widget;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

import com.dalbevio.smartwear.sleep.widget.FloatingView;

/**
 * Moves a part of the mini player with the animated left margin.
 */
public class CoverMarginUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final FloatingView floatingView;
    public final RelativeLayout.LayoutParams params;

    public CoverMarginUpdater(FloatingView floatingView, RelativeLayout.LayoutParams params) {
        this.floatingView = floatingView;
        this.params = params;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, as ValueAnimator.ofInt does; a float animator
        // fails this cast with ClassCastException.
        params.leftMargin = (int) animation.getAnimatedValue();
        // Changing the params fields alone does not move the view; the layout pass is what applies
        // the new margin.
        floatingView.contentRoot.requestLayout();
    }
}
