package app.core.framework.util;

import app.core.base.util.ScreenUtils;

/**
 * The screen helpers under the name the player screen uses.
 */
public class CommonUtils extends ScreenUtils {
    private CommonUtils() {
    }
}
