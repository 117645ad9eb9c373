package lib.platform.base.ui;

import com.dalbevio.framework.activity.BaseActivity;

import app.core.base.util.ScreenUtils;

/**
 * Applies the screen's window setup again (a page's full-screen video or keyboard can change it).
 */
public class WindowHelper {
    public static void update(BaseActivity activity) {
        ScreenUtils.initWindow(activity);
        if (activity.shouldApplyStatusBar()) {
            ScreenUtils.setStatusBarDark(activity, activity.isStatusBarDark());
        }
    }
}
