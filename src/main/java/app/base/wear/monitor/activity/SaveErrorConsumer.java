/*
 * Handles a failed save request by closing the loading dialog and showing a short failure toast.
 */
package app.base.wear.monitor.activity;

import android.widget.Toast;

import app.core.base.util.ScreenUtils;
import app.core.framework.dialog.LoadingDialog;
import com.dalbevio.smartwear.monitor.activity.EmailSettingActivity;
import com.fuyunhealth.guard.R;
import io.reactivex.functions.Consumer;

/**
 * The save failed.
 */
public class SaveErrorConsumer implements Consumer<Throwable> {
    public final EmailSettingActivity activity;

    public SaveErrorConsumer(EmailSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) {
        // Closed first so the loading dialog does not stay on screen over the toast.
        LoadingDialog.dismiss();
        // Shows the fixed string resource R.string.fy, not the error's own message.
        ScreenUtils.showFailToast(activity, activity.getString(R.string.fy), Toast.LENGTH_SHORT);
    }
}
