package lib.kit.app.running.page;

import android.view.MotionEvent;
import android.view.View;

import com.dalbevio.smartwear.running.activity.BaseSportFragment;

/**
 * The title area over the map: it keeps touches from reaching the map below.
 */
public class LayoutTouchListener implements View.OnTouchListener {
    public final BaseSportFragment page;

    public LayoutTouchListener(BaseSportFragment page) {
        this.page = page;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
