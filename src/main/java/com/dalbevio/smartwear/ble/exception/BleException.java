package com.dalbevio.smartwear.ble.exception;

/**
 * A Bluetooth operation that failed, with its code (100 timeout, 102 other).
 */
public class BleException extends Exception {
    private final int code;
    private final String description;

    public BleException(int code, String description) {
        super(description);
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
