/*
 * Shows a hint toast when the network drops or switches to mobile data. Running the task registers
 * it with NetworkChangeReceiver. After that, each change goes through hint(), which shows the
 * toast on the topmost activity only. A connection of any type other than mobile shows nothing.
 */
package shared.core.app;

import android.app.Activity;
import android.app.Application;

import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.framework.network.receiver.NetworkChangeReceiver;
import com.dalbevio.framework.network.receiver.NetworkType;
import com.fuyunhealth.guard.R;

import app.common.core.network.observer.NetworkObserver;
import app.core.base.util.ScreenUtils;
import app.core.framework.stack.ActivityStack;

/**
 * Tells the user when the network goes away or turns to mobile data, on the screens that check
 * the network (isNetworkCheckEnabled).
 */
public class NetworkChangeTask implements Runnable, NetworkObserver {
    public final Application application;

    public NetworkChangeTask(Application application) {
        this.application = application;
    }

    @Override
    public void run() {
        // Registration waits for run() rather than the constructor, so no event reaches the task
        // before it has been run.
        NetworkChangeReceiver.addObserver(this);
    }

    @Override
    public void onNetworkDisconnected() {
        hint(R.string.no_network_hint);
    }

    @Override
    public void onNetworkConnected(NetworkType type) {
        // Wi-Fi and every other connection type are silent; only mobile data is worth a warning.
        if (type == NetworkType.NETWORK_MOBILE) {
            hint(R.string.mobile_network_hint);
        }
    }

    void hint(int text) {
        Activity top = ActivityStack.getTopActivity();
        // instanceof is false for a null top activity, so an empty activity stack shows nothing
        // and does not throw.
        if (top instanceof BaseActivity && ((BaseActivity) top).isNetworkCheckEnabled()) {
            ScreenUtils.showToast(top, text, 0);
        }
    }
}
