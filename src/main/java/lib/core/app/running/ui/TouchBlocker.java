package lib.core.app.running.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches that reach the run screen's root go no further.
 */
public class TouchBlocker implements View.OnTouchListener {
    public static final TouchBlocker INSTANCE = new TouchBlocker();

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
