package app.tools.generated.outline;

import shared.helper.lang.text.Utils;

/**
 * Size helper under the name the mail reminder page uses.
 */
public class OutlineSupport {
    /** dp in pixels plus an offset in pixels. */
    public static float scaleAndAdd(float dp, int offsetPx) {
        return Utils.dpWithOffset(dp, offsetPx);
    }
}
