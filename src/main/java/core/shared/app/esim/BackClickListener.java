package core.shared.app.esim;

import android.view.View;
import com.dalbevio.smartwear.esim.ESimBleActivity;

/**
 * Back on the watch link page.
 */
public class BackClickListener implements View.OnClickListener {
    public final ESimBleActivity activity;

    public BackClickListener(ESimBleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleBackPressed(null);
    }
}
