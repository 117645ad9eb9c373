/*
 * Scroll-state listener for the sleep tab's lists that schedules the overlay's hiding on the
 * fragment's handler.
 */
package shared.core.wear.sleep.listener;

import com.dalbevio.smartwear.sleep.activity.AsmrFragment;
import com.dalbevio.smartwear.sleep.widget.AsmrCoordinatorLayout;

import base.kit.app.feature.page.AsmrScrollStateListener;

/**
 * While the lists scroll the overlay stays; 15 s after the scroll stops it hides.
 */
public class StateChangeListener implements AsmrCoordinatorLayout.StateChangeListener, AsmrScrollStateListener {
    public final AsmrFragment fragment;

    public StateChangeListener(AsmrFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(int state) {
        // Every state change cancels all pending work on that handler, including any other posted
        // runnables; only state 2 then posts a new HideOverlayRunnable.
        fragment.handler.removeCallbacksAndMessages(null);
        if (state == 2) {
            fragment.handler.postDelayed(new HideOverlayRunnable(fragment), 15000);
        }
    }
}
