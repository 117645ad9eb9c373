/*
 * Handles a save response. A code of 200 marks the monitor app as saved and leaves the page; any
 * other code shows the server's message and keeps the page open.
 */
package app.base.wear.monitor.activity;

import android.widget.Toast;

import app.core.base.util.ScreenUtils;
import app.core.framework.dialog.LoadingDialog;
import app.core.wear.monitor.MonitorManager;
import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.monitor.activity.EmailSettingActivity;
import com.dalbevio.smartwear.monitor.api.entity.SaveKeywordData;
import io.reactivex.functions.Consumer;

/**
 * Saved: the page is left.
 */
public class SaveSuccessConsumer implements Consumer<HttpResponse<SaveKeywordData>> {
    public final EmailSettingActivity activity;

    public SaveSuccessConsumer(EmailSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(HttpResponse<SaveKeywordData> response) {
        // Closed before the code check so that both outcomes remove the loading dialog.
        LoadingDialog.dismiss();
        // Only 200 counts as saved; the user stays on the page and can try again.
        if (response.getCode() != 200) {
            ScreenUtils.showFailToast(activity, response.getMsg(), Toast.LENGTH_SHORT);
            return;
        }
        // Marked before finish(), so the saved state is recorded before the page goes away.
        MonitorManager.getInstance().markSaved(activity.monitorApp);
        activity.finish();
        activity.overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_right_out);
    }
}
