/*
 * The animator needs at least three repeats for "GO" to appear: the start gives 3, and repeats
 * give 2, 1 and then 0. A fourth repeat would give -1, which also shows "GO" and reports -1 to the
 * index listener.
 */
package common.core.app.running.listener;

import android.animation.Animator;
import android.widget.TextView;

import com.dalbevio.smartwear.running.widget.ReadyGoView;

/**
 * The countdown: "3", "2", "1", then "GO", one per round of the number animation; each step is
 * told to the view's index listener (3, 2, 1, then 0).
 */
public class CountAnimatorListener implements Animator.AnimatorListener {
    public final ReadyGoView view;
    public final TextView text;
    public int index;

    public CountAnimatorListener(ReadyGoView view, TextView text) {
        this.view = view;
        this.text = text;
    }

    private void step() {
        // Any index of 0 or below shows "GO".
        text.setText(index > 0 ? String.valueOf(index) : "GO");
        if (view.indexListener != null) {
            view.indexListener.onStep(index);
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Resetting at start lets the same listener serve an animation that is run again.
        index = 3;
        step();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        index--;
        step();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }
}
