/*
 * A broadcast receiver that tells registered observers when connectivity changes. addObserver
 * stores observers on the one shared instance held by SingletonHolder. On a connectivity
 * broadcast, onReceive asks AppSettingsNavigator for the network type. It then calls either the
 * disconnected or the connected method on each observer of the receiving instance.
 */
package com.dalbevio.framework.network.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import app.core.framework.AppSettingsNavigator;
import app.core.framework.log.Logger;
import app.common.core.network.observer.NetworkObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络改变广播.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    public static final int DEFAULT_TYPE;

    static {
        DEFAULT_TYPE = 0;

    }

    /**
     * Private, so the only instance is SingletonHolder.INSTANCE. Observers receive broadcasts only
     * if that instance is the one registered.
     */
    private NetworkChangeReceiver() {

    }

    public List<NetworkObserver> observers = new ArrayList<>();

    public static void addObserver(NetworkObserver observer) {
        // Null observers are ignored, and an observer already in the list is not added twice.
        if (observer == null) {
            return;
        }

        if (SingletonHolder.INSTANCE.observers == null) {
            SingletonHolder.INSTANCE.observers = new ArrayList<>();
        }

        if (!SingletonHolder.INSTANCE.observers.contains(observer)) {
            SingletonHolder.INSTANCE.observers.add(observer);
        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            NetworkType netState = AppSettingsNavigator.getNetworkType(context);

            // Is there an active connection
            try {
                // NETWORK_NONE counts as disconnected, and any other type is passed to the
                // observers.
                if (netState == NetworkType.NETWORK_NONE) {
                    for (NetworkObserver observer : observers) {
                        observer.onNetworkDisconnected();
                    }
                } else {
                    for (NetworkObserver observer : observers) {
                        observer.onNetworkConnected(netState);
                    }

                }
            } catch (Exception e) {
                // An exception from one observer ends the loop, so the observers after it miss
                // this change. The error is only logged.
                Logger.error("cwx", "notifyObservers error: " + e.getMessage());
            }

        }
    }


    public static class SingletonHolder {
        /**
         * Created when the holder class is first accessed, which first happens through addObserver
         * or a direct read of INSTANCE.
         */
        public static final NetworkChangeReceiver INSTANCE = new NetworkChangeReceiver();
    }
}
