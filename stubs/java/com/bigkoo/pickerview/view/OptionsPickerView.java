package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

/**
 * Stand-in for PickerView's options picker: up to three independent wheels (NumberPickers with
 * ids optionspicker_1..3 in the caller's layout), each limited to its list.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private List<T> options1, options2, options3;
    public NumberPicker[] wheels = new NumberPicker[3];

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setNPicker(List<T> options1, List<T> options2, List<T> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
    }

    @Override
    protected void bindWheels(View root) {
        int[] ids = {com.fuyunhealth.guard.R.id.optionspicker_1, com.fuyunhealth.guard.R.id.optionspicker_2, com.fuyunhealth.guard.R.id.optionspicker_3};
        List<?>[] lists = {options1, options2, options3};
        for (int i = 0; i < 3; i++) {
            NumberPicker wheel = root.findViewById(ids[i]);
            if (wheel == null) {
                continue;
            }
            if (lists[i] == null || lists[i].isEmpty()) {
                wheel.setVisibility(View.GONE);
                continue;
            }
            String[] names = new String[lists[i].size()];
            for (int j = 0; j < names.length; j++) {
                names[j] = String.valueOf(lists[i].get(j));
            }
            wheel.setDisplayedValues(null);
            wheel.setMinValue(0);
            wheel.setMaxValue(names.length - 1);
            wheel.setDisplayedValues(names);
            // Only the first wheel takes a preset position (option1, clamped to the list);
            // PickerView also presets the second and third wheels.
            wheel.setValue(i == 0 ? Math.max(0, Math.min(options.option1, names.length - 1)) : 0);
            wheels[i] = wheel;
        }
    }

    /** Hands the chosen positions to the options listener. */
    public void returnData() {
        if (options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(value(0), value(1), value(2), contentView);
        }
    }

    private int value(int i) {
        return wheels[i] == null ? 0 : wheels[i].getValue();
    }
}
