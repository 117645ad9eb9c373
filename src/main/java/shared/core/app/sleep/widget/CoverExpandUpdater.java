package shared.core.app.sleep.widget;

import android.widget.RelativeLayout;

import com.dalbevio.smartwear.sleep.widget.FloatingView;

/**
 * The margin update of the cover as the player unfolds.
 */
public class CoverExpandUpdater extends CoverMarginUpdater {
    public CoverExpandUpdater(FloatingView floatingView, RelativeLayout.LayoutParams params) {
        super(floatingView, params);
    }
}
