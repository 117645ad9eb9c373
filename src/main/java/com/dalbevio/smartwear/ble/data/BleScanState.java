/*
 * Scan states for the BLE layer, each carrying a fixed integer code that getCode returns.
 */
package com.dalbevio.smartwear.ble.data;

public enum BleScanState {

    STATE_IDLE(-1),

    STATE_SCANNING(1);

    private int code;

    BleScanState(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
