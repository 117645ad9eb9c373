package core.shared.app.esim;

import android.view.View;
import com.dalbevio.smartwear.esim.ESimBleActivity;

/**
 * The link page's action: sets eSIM up on the linked watch.
 */
public class ActionClickListener implements View.OnClickListener {
    public final ESimBleActivity activity;

    public ActionClickListener(ESimBleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.initEsim();
    }
}
