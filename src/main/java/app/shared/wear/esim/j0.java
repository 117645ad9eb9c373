package app.shared.wear.esim;

import android.view.View;
import com.dalbevio.smartwear.esim.ESimGuideActivity;

/**
 * Back on the eSIM guide.
 */
public class j0 implements View.OnClickListener {
    public final ESimGuideActivity activity;

    public j0(ESimGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleBackPressed(null);
    }
}
