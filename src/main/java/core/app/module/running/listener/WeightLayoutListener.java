/*
 * When the weight picker's custom layout is inflated, puts the first unit in its unit label, then
 * wires the confirm and cancel buttons through PickerLayoutBinder.
 */
package core.app.module.running.listener;

import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.CustomListener;
import com.dalbevio.smartwear.running.activity.EditRunningInfoActivity;
import com.fuyunhealth.guard.R;

import java.util.List;

/**
 * Binds the weight picker's own layout, with its unit beside the wheels.
 */
public class WeightLayoutListener implements CustomListener {
    public final EditRunningInfoActivity activity;
    public final List<String> units;

    public WeightLayoutListener(EditRunningInfoActivity activity, List<String> units) {
        this.activity = activity;
        this.units = units;
    }

    @Override
    public void customLayout(View v) {
        ((TextView) v.findViewById(R.id.picker_unit)).setText(units.get(0));
        PickerLayoutBinder.bind(v, activity.weightPicker);
    }
}
