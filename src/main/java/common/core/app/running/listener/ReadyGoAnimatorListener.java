/*
 * Tracks the overlay's state through the animator's start and end. The end callback hides the view
 * and then passes the end event to a one-shot listener stored on the view.
 */
package common.core.app.running.listener;

import android.animation.Animator;
import android.view.View;

import com.dalbevio.smartwear.running.widget.ReadyGoView;

/**
 * The whole countdown ended: the overlay hides and the view's end listener is told.
 */
public class ReadyGoAnimatorListener implements Animator.AnimatorListener {
    public final ReadyGoView view;

    public ReadyGoAnimatorListener(ReadyGoView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.hidden = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.GONE);
        view.hidden = true;
        // The listener is cleared before it is called, so it fires once per assignment, and a new
        // listener set inside the callback is kept.
        Animator.AnimatorListener end = view.endListener;
        view.endListener = null;
        if (end != null) {
            end.onAnimationEnd(animation);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
