/*
 * Reloads the user's watches and then the page. It shows the loading indicator and subscribes to
 * the session's user request.
 */
package app.core.wear.monitor.listener;

import android.view.View;

import app.core.base.dialog.LoadingUtils;
import app.core.wear.monitor.DeviceSession;
import app.core.wear.monitor.UserRequestCallback;
import app.core.wear.monitor.UserRequestErrorCallback;
import io.reactivex.internal.functions.Functions;
import com.dalbevio.smartwear.monitor.activity.MonitorFragment;

/**
 * Refresh: loads the user's watches and the monitored apps again.
 */
public class OnRefreshClick implements View.OnClickListener {
    public final MonitorFragment fragment;

    public OnRefreshClick(MonitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        DeviceSession session = DeviceSession.getInstance();
        // A single callback instance is passed to both handlers, so success and failure lead to
        // the same page refresh.
        UserLoadedCallback callback = new UserLoadedCallback(fragment);
        // UserLoadedCallback.onLoaded closes this indicator.
        LoadingUtils.show(fragment.activity);
        // No work is attached to completion or to subscription, and the returned Disposable is not
        // kept.
        session.requestUser().subscribe(new UserRequestCallback(session, fragment.activity, callback),
                new UserRequestErrorCallback(callback), Functions.EMPTY_ACTION, Functions.emptyConsumer());
    }
}
