/*
 * The menu button toggles the mini player. It reads the view's current animation status, then asks
 * the floating view to collapse or expand.
 */
package shared.core.app.sleep.widget;

import android.view.View;

import com.dalbevio.smartwear.sleep.widget.FloatingManager;
import com.dalbevio.smartwear.sleep.widget.FloatingView;

/**
 * Folds the mini player to its cover, or unfolds it.
 */
public class MenuClickListener implements View.OnClickListener {
    public final FloatingView floatingView;

    public MenuClickListener(FloatingView floatingView) {
        this.floatingView = floatingView;
    }

    @Override
    public void onClick(View v) {
        // Only EXPAND counts as unfolded; any other status value leads to expand().
        if (floatingView.playState.animationStatus == FloatingManager.ANIMATION_STATUS.EXPAND) {
            floatingView.collapse();
        } else {
            floatingView.expand();
        }
    }
}
