/*
 * On each animator frame, recomputes the circle's centre from the target's position and its radius
 * from the animated fraction, then redraws. With no target set, the frame is skipped.
 */
package common.core.app.running.listener;

import android.animation.ValueAnimator;

import com.dalbevio.smartwear.running.widget.ReadyGoView;

/**
 * Grows (or shrinks) the countdown's coloured circle from the centre of its target view until
 * it covers the screen.
 */
public class RevealUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ReadyGoView.CircleRevealView view;

    public RevealUpdateListener(ReadyGoView.CircleRevealView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (view.target == null) {
            return;
        }
        // Both positions are taken in window coordinates and subtracted, giving the target's
        // offset inside this view. Reading them again every frame follows a target that moves.
        view.target.getLocationInWindow(view.targetLocation);
        view.getLocationInWindow(view.windowLocation);
        view.centerX = view.targetLocation[0] - view.windowLocation[0] + view.target.getWidth() / 2f;
        view.centerY = view.targetLocation[1] - view.windowLocation[1] + view.target.getHeight() / 2f;
        // The screen diagonal is the largest radius needed from any centre on screen. For 1080 by
        // 1920 it is about 2203, so an animated value of 0.5 gives a radius of about 1101.
        float full = (float) Math.hypot(view.screenWidth, view.screenHeight);
        view.radius = full * (float) animation.getAnimatedValue();
        view.invalidate();
    }
}
