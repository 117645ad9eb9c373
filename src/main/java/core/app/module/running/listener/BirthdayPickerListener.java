package core.app.module.running.listener;

import com.bigkoo.pickerview.listener.OnDismissListener;
import com.dalbevio.smartwear.running.activity.EditRunningInfoActivity;

/**
 * The birthday picker closed: it is kept for the next open, so nothing is rebuilt.
 */
public class BirthdayPickerListener implements OnDismissListener {
    public final EditRunningInfoActivity activity;

    public BirthdayPickerListener(EditRunningInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(Object o) {
    }
}
