package app.shared.wear.esim;

import android.view.View;
import com.dalbevio.smartwear.esim.ESimDownloadActivity;
import com.dalbevio.smartwear.esim.ESimSdk;

/**
 * The download page's action: once done, the profile list; after a failure, the download again.
 */
public class e0 implements View.OnClickListener {
    public final ESimDownloadActivity activity;

    public e0(ESimDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.enabledFlag) {
            activity.openServiceList();
        } else {
            activity.updateActionButton(1);
            ESimSdk.getInstance().retry();
        }
    }
}
