package shared.kit.framework.screen;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * Lets the screen go off again after a run screen kept it on.
 */
public class ScreenKeeper {
    public static void release(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
