/*
 * When the picker library inflates its custom layout, hands that view and the activity's
 * birthdayPicker to PickerLayoutBinder to wire its buttons.
 */
package core.app.module.running.listener;

import android.view.View;

import com.bigkoo.pickerview.listener.CustomListener;
import com.dalbevio.smartwear.running.activity.EditRunningInfoActivity;

/**
 * Binds the birthday picker's own layout.
 */
public class BirthdayLayoutListener implements CustomListener {
    public final EditRunningInfoActivity activity;

    public BirthdayLayoutListener(EditRunningInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void customLayout(View v) {
        PickerLayoutBinder.bind(v, activity.birthdayPicker);
    }
}
