/*
 * Ends a failed save of the alarm apps. The loading dialog is dismissed and a short toast shows
 * the page's fy string; the error itself is never inspected.
 */
package shared.app.wear.monitor.listener;

import android.widget.Toast;

import app.core.base.util.ScreenUtils;
import com.dalbevio.smartwear.monitor.activity.AlarmSettingActivity;
import com.fuyunhealth.guard.R;
import io.reactivex.functions.Consumer;
import shared.core.base.dialog.LoadingDialogHelper;

/**
 * The save failed.
 */
public class SaveKeywordErrorHandler implements Consumer<Throwable> {
    public final AlarmSettingActivity activity;

    public SaveKeywordErrorHandler(AlarmSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) {
        LoadingDialogHelper.dismiss();
        // The message comes from the page's resources, so the user sees the same text whatever the
        // failure was.
        ScreenUtils.showToast(activity, activity.getString(R.string.fy), Toast.LENGTH_SHORT);
    }
}
