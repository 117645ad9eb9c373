package shared.helper.lang.text;

import com.dalbevio.framework.network.Request;

import app.core.base.util.ScreenUtils;

/**
 * Small text, size and request helpers.
 */
public class Utils {
    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    /** dp in pixels plus an offset in pixels. */
    public static float dpWithOffset(float dp, int offsetPx) {
        return dp * ScreenUtils.getDensity() + offsetPx;
    }

    public static Request.Builder newRequestBuilder(Class<?> api) {
        return Request.builder(api);
    }
}
