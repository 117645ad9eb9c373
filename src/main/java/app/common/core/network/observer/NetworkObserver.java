package app.common.core.network.observer;

import com.dalbevio.framework.network.receiver.NetworkType;

/**
 * Told by NetworkChangeReceiver when the connection comes and goes.
 */
public interface NetworkObserver {
    /** Any change: the connection's type now, NETWORK_NONE without one. */
    default void onNetworkChanged(NetworkType type) {
    }

    default void onNetworkDisconnected() {
        onNetworkChanged(NetworkType.NETWORK_NONE);
    }

    default void onNetworkConnected(NetworkType type) {
        onNetworkChanged(type);
    }
}
