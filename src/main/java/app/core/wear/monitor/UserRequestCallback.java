/*
 * Handles the answer to the user's watch list. A code-200 response is stored in the session before
 * the page is told true. Any other code shows the server's message as a short toast and tells the
 * page false.
 */
package app.core.wear.monitor;

import android.app.Activity;
import android.widget.Toast;

import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.api.entity.GetUserDeviceEntity;

import app.core.base.util.ScreenUtils;
import app.core.wear.monitor.listener.UserLoadedCallback;
import io.reactivex.functions.Consumer;

/**
 * Keeps the user's watches the server sent and tells the page.
 */
public class UserRequestCallback implements Consumer<HttpResponse<GetUserDeviceEntity>> {
    public final DeviceSession session;
    public final Activity activity;
    public final UserLoadedCallback callback;

    public UserRequestCallback(DeviceSession session, Activity activity, UserLoadedCallback callback) {
        this.session = session;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void accept(HttpResponse<GetUserDeviceEntity> response) {
        if (response.getCode() == 200) {
            // Stored before onLoaded runs, so the callback can already read session.userInfo.
            session.userInfo = response.getData();
            callback.onLoaded(true);
        } else {
            // The message is shown as the server sent it, with no fallback text.
            ScreenUtils.showToast(activity, response.getMsg(), Toast.LENGTH_SHORT);
            callback.onLoaded(false);
        }
    }
}
