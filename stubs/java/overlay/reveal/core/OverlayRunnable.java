package overlay.reveal.core;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import overlay.reveal.core.model.OverlayEntry;

/**
 * Stand-in for the reveal-overlay library's reveal step (library not served): lays the overlay
 * over the screen's content, animates the entry's icon on it, and takes it away afterwards.
 */
public class OverlayRunnable implements Runnable {
    public final OverlayManager manager;
    public final OverlayEntry entry;
    public final ViewGroup content;

    public OverlayRunnable(OverlayManager manager, OverlayEntry entry, ViewGroup content) {
        this.manager = manager;
        this.entry = entry;
        this.content = content;
    }

    @Override
    public void run() {
        OverlayView overlay = new OverlayView(content.getContext());
        overlay.setBackgroundColor(manager.backgroundColor);
        ImageView icon = new ImageView(content.getContext());
        if (entry.iconRes != 0) {
            icon.setImageResource(entry.iconRes);
        }
        icon.setX(entry.centerX);
        icon.setY(entry.centerY);
        overlay.addView(icon, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        manager.overlayView = overlay;
        manager.animator.animate(entry, icon);
        overlay.postDelayed(() -> {
            overlay.dismiss();
            if (manager.callback != null) {
                manager.callback.onOverlayFinished();
            }
        }, manager.animator.duration);
    }
}
