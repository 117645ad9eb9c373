package com.dalbevio.framework.network.receiver;

/**
 * Kind of the active network connection.
 */
public enum NetworkType {
    NETWORK_NONE,
    NETWORK_WIFI,
    NETWORK_MOBILE,
    NETWORK_UNKNOWN
}
