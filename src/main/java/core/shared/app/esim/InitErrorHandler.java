/*
 * Error consumer of the eSIM setup chain: closes the loading dialog, then toasts the setup
 * failure.
 */
package core.shared.app.esim;

import android.widget.Toast;
import app.core.base.util.ScreenUtils;
import app.core.framework.dialog.LoadingDialog;
import com.dalbevio.smartwear.esim.ESimBleActivity;
import com.fuyunhealth.guard.R;
import io.reactivex.functions.Consumer;

/**
 * eSIM could not be set up on the watch: says so.
 */
public class InitErrorHandler implements Consumer<Throwable> {
    public final ESimBleActivity activity;

    public InitErrorHandler(ESimBleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable error) {
        // Closed first, so the spinner doesn't stay over the page once setup has failed.
        LoadingDialog.dismiss();
        ScreenUtils.showToast(activity, activity.getString(R.string.esim_init_failed), Toast.LENGTH_SHORT);
    }
}
