/*
 * Byte-frame transport contract: connection state plus blocking request/response exchange.
 */
package com.dalbevio.noblelpa.ble;

public interface DataTransmission {

    int getConnectionState();
    byte[] transmit(byte[] reqBuffer);
}
