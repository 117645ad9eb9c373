/*
 * An unchecked state exception with a fixed not-initialized message.
 */
package com.dalbevio.framework.network.exception;

public class InitStateException extends IllegalStateException {
    public InitStateException() {
        super("FsSyncHttpConfig has not been initialized");
    }
}
