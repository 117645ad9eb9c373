package core.helper.ui.dimen;

import shared.helper.lang.text.Utils;

/**
 * Size helper under the name the contact search uses.
 */
public class DimenHelper {
    /** dp in pixels plus an offset in pixels. */
    public static float offset(float dp, int offsetPx) {
        return Utils.dpWithOffset(dp, offsetPx);
    }
}
