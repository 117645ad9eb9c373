package core.shared.app.esim;

import android.view.View;
import com.dalbevio.smartwear.esim.ESimBleActivity;

/**
 * The icon of a watch no longer paired: pairs it again.
 */
public class DisconnectClickListener implements View.OnClickListener {
    public final ESimBleActivity activity;

    public DisconnectClickListener(ESimBleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pairDevice();
    }
}
