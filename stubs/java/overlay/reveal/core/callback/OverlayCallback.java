package overlay.reveal.core.callback;

/**
 * Stand-in for the reveal-overlay library's callback (library not served): told when the reveal
 * has ended.
 */
public interface OverlayCallback {
    default void onOverlayFinished() {
    }
}
