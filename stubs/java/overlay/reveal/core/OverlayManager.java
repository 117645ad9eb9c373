package overlay.reveal.core;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import overlay.reveal.core.anim.OverlayAnimator;
import overlay.reveal.core.callback.OverlayCallback;
import overlay.reveal.core.model.OverlayEntry;

/**
 * Stand-in for the reveal-overlay library's manager (library not served): the reveal registered
 * for a screen (by class name) and the overlay it shows while the screen opens.
 */
public class OverlayManager {
    public static final HashMap<String, OverlayEntry> overlayConfigs = new HashMap<>();
    public static final HashMap<String, WeakReference<OverlayManager>> overlayRefs = new HashMap<>();

    public final Activity activity;
    public OverlayAnimator animator;
    public final int backgroundColor;
    public final boolean showMask;
    public final OverlayCallback callback;
    public OverlayView overlayView;

    public OverlayManager(Builder builder) {
        this.activity = builder.activity;
        this.animator = builder.animator;
        this.backgroundColor = builder.backgroundColor;
        this.showMask = builder.showMask;
        this.callback = builder.callback;
        overlayRefs.put(activity.getClass().getName(), new WeakReference<>(this));
    }

    public static class Builder {
        public final Activity activity;
        public OverlayAnimator animator;
        public int backgroundColor;
        public boolean showMask = true;
        public OverlayCallback callback;

        public Builder(Activity activity) {
            this.activity = activity;
        }
    }
}
