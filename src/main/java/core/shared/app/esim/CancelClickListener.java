package core.shared.app.esim;

import android.view.View;
import com.dalbevio.smartwear.esim.ESimBleActivity;

/**
 * Leaving the eSIM setup from the link page: asks first.
 */
public class CancelClickListener implements View.OnClickListener {
    public final ESimBleActivity activity;

    public CancelClickListener(ESimBleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showConfirmDialog();
    }
}
