package shared.core.app.sleep.widget;

import android.widget.RelativeLayout;

import com.dalbevio.smartwear.sleep.widget.FloatingView;

/**
 * The margin update of the menu button as the player unfolds.
 */
public class MenuExpandUpdater extends CoverMarginUpdater {
    public MenuExpandUpdater(FloatingView floatingView, RelativeLayout.LayoutParams params) {
        super(floatingView, params);
    }
}
