package core.app.module.running.listener;

import com.bigkoo.pickerview.listener.OnDismissListener;
import com.dalbevio.smartwear.running.activity.EditRunningInfoActivity;

/**
 * The weight picker closed: it is kept for the next open, so nothing is rebuilt.
 */
public class WeightPickerListener implements OnDismissListener {
    public final EditRunningInfoActivity activity;

    public WeightPickerListener(EditRunningInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(Object o) {
    }
}
