package overlay.reveal.core.anim;

import android.widget.ImageView;

import overlay.reveal.core.model.OverlayEntry;

/**
 * Stand-in for the reveal-overlay library's animator (library not served): animates the entry's
 * icon over the overlay, from one colour to another, in duration ms.
 */
public abstract class OverlayAnimator {
    public final int startColor;
    public final int endColor;
    public long duration = 300;

    public OverlayAnimator(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public abstract void animate(OverlayEntry entry, ImageView icon);
}
