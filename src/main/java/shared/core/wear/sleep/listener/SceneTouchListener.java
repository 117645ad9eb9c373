package shared.core.wear.sleep.listener;

import android.view.MotionEvent;
import android.view.View;

import com.dalbevio.smartwear.sleep.activity.AsmrFragment;

/**
 * Hands the touches on the scene to the fragment's gestures (fling to change scene, tap).
 */
public class SceneTouchListener implements View.OnTouchListener {
    public final AsmrFragment fragment;

    public SceneTouchListener(AsmrFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.gestureDetector.onTouchEvent(event);
        return false;
    }
}
