package core.support.outline.util;

import com.dalbevio.framework.network.Request;

import app.core.base.util.ScreenUtils;

/**
 * Statics the compiler outlined from the white-noise page.
 */
public class DisplayUtil {
    /**
     * dp in pixels plus px more, e.g. 12 dp at density 3 and 72 px give 108.
     */
    public static float dip2px(float dp, int px) {
        return dp * ScreenUtils.getDensity() + px;
    }

    public static Request.Builder createRequestBuilder(Class<?> api) {
        return Request.builder(api);
    }
}
