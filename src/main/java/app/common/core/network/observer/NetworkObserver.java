package app.common.core.network.observer;

import com.dalbevio.framework.network.receiver.NetworkType;

/**
 * Told by NetworkChangeReceiver when the connection comes and goes.
 */
public interface NetworkObserver {
    void onNetworkDisconnected();

    void onNetworkConnected(NetworkType type);
}
