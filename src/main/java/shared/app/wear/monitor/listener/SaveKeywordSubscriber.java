/*
 * Ends a save of the alarm apps. The loading dialog is closed for any response; then a 200 code
 * marks the page's monitorApp as saved in MonitorManager, while any other code shows the server's
 * message in a short toast.
 */
package shared.app.wear.monitor.listener;

import android.widget.Toast;

import app.core.base.util.ScreenUtils;
import app.core.wear.monitor.MonitorManager;
import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.monitor.activity.AlarmSettingActivity;
import com.dalbevio.smartwear.monitor.api.entity.SaveKeywordData;
import io.reactivex.functions.Consumer;
import shared.core.base.dialog.LoadingDialogHelper;

/**
 * The chosen alarm apps reached the server.
 */
public class SaveKeywordSubscriber implements Consumer<HttpResponse<SaveKeywordData>> {
    public final AlarmSettingActivity activity;

    public SaveKeywordSubscriber(AlarmSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(HttpResponse<SaveKeywordData> response) {
        LoadingDialogHelper.dismiss();
        // Only the code is checked; the SaveKeywordData body is never read.
        if (response.getCode() == 200) {
            MonitorManager.getInstance().markSaved(activity.monitorApp);
        } else {
            ScreenUtils.showToast(activity, response.getMsg(), Toast.LENGTH_SHORT);
        }
    }
}
