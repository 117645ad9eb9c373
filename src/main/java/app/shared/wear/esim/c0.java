package app.shared.wear.esim;

import android.view.View;
import com.dalbevio.smartwear.esim.ESimDownloadActivity;

/**
 * Back on the download page.
 */
public class c0 implements View.OnClickListener {
    public final ESimDownloadActivity activity;

    public c0(ESimDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleBackPressed(null);
    }
}
