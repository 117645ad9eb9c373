package app.support.outline.common;

import shared.helper.lang.text.Utils;

/**
 * Size helper under the name the notification settings pages use.
 */
public class OutlineHelper {
    /** dp in pixels plus an offset in pixels. */
    public static float marginWithOffset(float dp, int offsetPx) {
        return Utils.dpWithOffset(dp, offsetPx);
    }
}
