package overlay.reveal.core.anim;

import android.graphics.Color;
import android.widget.ImageView;

import overlay.reveal.core.model.OverlayEntry;

/**
 * Stand-in for the reveal-overlay library's default animator (library not served): the icon
 * fades out.
 */
public class DefaultOverlayAnimator extends OverlayAnimator {
    public DefaultOverlayAnimator() {
        super(Color.TRANSPARENT, Color.TRANSPARENT);
    }

    @Override
    public void animate(OverlayEntry entry, ImageView icon) {
        icon.animate().alpha(0f).setDuration(duration).start();
    }
}
