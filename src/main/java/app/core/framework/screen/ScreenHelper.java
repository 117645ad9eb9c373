package app.core.framework.screen;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import app.core.base.util.ScreenUtils;

/**
 * Heights of the system bars and of the screen, for laying pages out under the status bar.
 */
public class ScreenHelper {
    private static final ScreenHelper INSTANCE = new ScreenHelper();

    public static ScreenHelper getInstance() {
        return INSTANCE;
    }

    public int getStatusBarHeight(Context context) {
        return ScreenUtils.getStatusBarHeight(context);
    }

    public int getBarHeight(Context context) {
        return getStatusBarHeight(context);
    }

    public int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }
}
