package app.core.framework.widget;

import com.dalbevio.framework.widget.CircleProgressView;

/**
 * One tick of CircleProgressView.animateProgress: moves the ring by the increment every 20 ms
 * until totalTime has passed since the animation began.
 */
public class ProgressAnimator implements Runnable {
    public final CircleProgressView view;
    public final int totalTime;
    public final float target;
    public final float increment;

    public ProgressAnimator(CircleProgressView view, int totalTime, float target, float increment) {
        this.view = view;
        this.totalTime = totalTime;
        this.target = target;
        this.increment = increment;
    }

    @Override
    public void run() {
        if (System.currentTimeMillis() - view.lastUpdateTime >= totalTime) {
            return;
        }
        view.setProgress(Math.max(0F, Math.min(100F, view.getProgress() + increment)));
        view.handler.postDelayed(this, 20L);
    }
}
