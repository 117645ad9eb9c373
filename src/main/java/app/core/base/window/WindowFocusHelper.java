package app.core.base.window;

import android.app.Activity;
import android.view.View;

/**
 * The entrance of a list page once its window has focus: its content fades in.
 */
public class WindowFocusHelper {
    public static void onWindowFocused(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        content.setAlpha(0f);
        content.animate().alpha(1f).setDuration(300).start();
    }
}
