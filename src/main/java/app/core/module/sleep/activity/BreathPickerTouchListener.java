package app.core.module.sleep.activity;

import android.view.MotionEvent;
import android.view.View;

import com.dalbevio.smartwear.sleep.activity.AsmrBreathActivity;

/**
 * While the minutes are picked, the page does not take the drag from the wheel.
 */
public class BreathPickerTouchListener implements View.OnTouchListener {
    public final AsmrBreathActivity activity;

    public BreathPickerTouchListener(AsmrBreathActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP);
        return false;
    }
}
