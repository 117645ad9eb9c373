package app.shared.wear.esim;

import android.app.Activity;
import android.view.View;
import com.dalbevio.smartwear.esim.ESimGuideActivity;

/**
 * The CTCC guide's second button: on to the watch; the page that opened the guide links it.
 */
public class h0 implements View.OnClickListener {
    public final ESimGuideActivity activity;

    public h0(ESimGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
