/*
 * When the picker library inflates its custom layout, hands that view and the activity's
 * heightPicker to PickerLayoutBinder to wire its buttons.
 */
package core.app.module.running.listener;

import android.view.View;

import com.bigkoo.pickerview.listener.CustomListener;
import com.dalbevio.smartwear.running.activity.EditRunningInfoActivity;

/**
 * Binds the height picker's own layout.
 */
public class HeightLayoutListener implements CustomListener {
    public final EditRunningInfoActivity activity;

    public HeightLayoutListener(EditRunningInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void customLayout(View v) {
        PickerLayoutBinder.bind(v, activity.heightPicker);
    }
}
