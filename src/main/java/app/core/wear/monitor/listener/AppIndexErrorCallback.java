/*
 * Handles a failed request for the binding help. It closes the loading indicator and shows a short
 * toast with a fixed string resource on the fragment's activity, so the user is told the help
 * could not be loaded.
 */
package app.core.wear.monitor.listener;

import android.widget.Toast;

import com.fuyunhealth.guard.R;

import app.core.base.dialog.LoadingUtils;
import app.core.base.util.ScreenUtils;
import io.reactivex.functions.Consumer;
import com.dalbevio.smartwear.monitor.activity.MonitorFragment;

/**
 * The binding help could not be loaded.
 */
public class AppIndexErrorCallback implements Consumer<Throwable> {
    public final MonitorFragment fragment;

    public AppIndexErrorCallback(MonitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Throwable throwable) {
        // This runs before the toast, so the indicator closes on a failure just as it does on
        // success.
        LoadingUtils.dismiss();
        ScreenUtils.showToast(fragment.activity, fragment.getString(R.string.fy), Toast.LENGTH_SHORT);
    }
}
