/*
 * BLE exception with the fixed code 102 and a description supplied by the caller.
 */
package com.dalbevio.smartwear.ble.exception;

public class OtherException extends BleException {

    public OtherException(String description) {
        super(102, description);
    }
}
