/*
 * Runnable that hides the fragment's overlay when run; StateChangeListener and SystemUiListener
 * post it with a 15000 ms delay.
 */
package shared.core.wear.sleep.listener;

import com.dalbevio.smartwear.sleep.activity.AsmrFragment;

public class HideOverlayRunnable implements Runnable {
    public final AsmrFragment fragment;

    public HideOverlayRunnable(AsmrFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.hideOverlay();
    }
}
