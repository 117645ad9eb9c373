package shared.core.app.sleep.widget;

import com.dalbevio.smartwear.sleep.widget.FloatingView;

/**
 * A tap anywhere on the mini player opens the player, as one on its cover does.
 */
public class RootClickListener extends CoverClickListener {
    public RootClickListener(FloatingView floatingView) {
        super(floatingView);
    }
}
