package app.shared.wear.esim;

import android.app.Activity;
import android.view.View;
import com.dalbevio.smartwear.esim.ESimGuideActivity;

/**
 * The CMCC guide's second button: on to the watch; the page that opened the guide links it.
 */
public class f0 implements View.OnClickListener {
    public final ESimGuideActivity activity;

    public f0(ESimGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
