package app.common.base.widget;

/**
 * Whether a paused run may resume by itself when the runner moves again (auto-pause).
 */
public class AutoResumeHelper {
    public static boolean enabled;

    public static void enable() {
        enabled = true;
    }
}
