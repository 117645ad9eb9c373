package overlay.reveal.core.model;

/**
 * Stand-in for the reveal-overlay library's entry (library not served): where a screen's reveal
 * starts (the tapped point, in window pixels) and the icon it shows.
 */
public class OverlayEntry {
    public int centerX;
    public int centerY;
    public int iconRes;
}
