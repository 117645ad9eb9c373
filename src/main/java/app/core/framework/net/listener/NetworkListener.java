package app.core.framework.net.listener;

import com.dalbevio.framework.network.receiver.NetworkType;

import app.common.core.network.observer.NetworkObserver;

/**
 * A network observer told of every change as one network type (NETWORK_NONE when it went away).
 */
public interface NetworkListener extends NetworkObserver {
    @Override
    void onNetworkChanged(NetworkType type);
}
