package core.app.module.running.listener;

import android.view.View;

import com.bigkoo.pickerview.view.BasePickerView;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.fuyunhealth.guard.R;

/**
 * Binds a picker layout's confirm and cancel buttons: confirm hands the choice on and closes the
 * picker, cancel only closes it.
 */
public class PickerLayoutBinder {
    public static void bind(View layout, BasePickerView picker) {
        layout.findViewById(R.id.picker_confirm).setOnClickListener(v -> {
            if (picker instanceof OptionsPickerView) {
                ((OptionsPickerView<?>) picker).returnData();
            } else if (picker instanceof TimePickerView) {
                ((TimePickerView) picker).returnData();
            }
            picker.dismiss();
        });
        layout.findViewById(R.id.picker_cancel).setOnClickListener(v -> picker.dismiss());
    }
}
