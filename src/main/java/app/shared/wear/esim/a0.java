package app.shared.wear.esim;

import android.view.View;
import com.dalbevio.smartwear.esim.ESimBleSearchActivity;

/**
 * Back on the watch search.
 */
public class a0 implements View.OnClickListener {
    public final ESimBleSearchActivity activity;

    public a0(ESimBleSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleBackPressed(null);
    }
}
