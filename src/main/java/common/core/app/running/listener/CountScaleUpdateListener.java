/*
 * Copies the animator's current float value onto the text view's X and Y scale on every frame, so
 * a value of 1.5 draws the number at one and a half times its size.
 */
package common.core.app.running.listener;

import android.animation.ValueAnimator;
import android.widget.TextView;

/**
 * Scales the countdown number with the animator's value.
 */
public class CountScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final TextView view;

    public CountScaleUpdateListener(TextView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast only works when the animator produces Float values, as one made with ofFloat
        // does.
        float scale = (float) animation.getAnimatedValue();
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
