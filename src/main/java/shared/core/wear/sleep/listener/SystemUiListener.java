/*
 * Reacts to changes in the system bars on the sleep tab.
 */
package shared.core.wear.sleep.listener;

import android.view.View;

import com.dalbevio.smartwear.sleep.activity.AsmrFragment;

/**
 * In full screen, bars brought back by the user bring the overlay back too.
 */
public class SystemUiListener implements View.OnSystemUiVisibilityChangeListener {
    public final AsmrFragment fragment;

    public SystemUiListener(AsmrFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // With the navigation bar visible again, the overlay is shown and its hide timer restarts,
        // so it hides 15 s after the latest change; a change that keeps the bar hidden does
        // nothing.
        if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
            fragment.showOverlay();
            fragment.handler.removeCallbacksAndMessages(null);
            fragment.handler.postDelayed(new HideOverlayRunnable(fragment), 15000);
        }
    }
}
