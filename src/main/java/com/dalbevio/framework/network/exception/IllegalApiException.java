/*
 * An unchecked argument exception for a class that is not an interface. Its message names that
 * class.
 */
package com.dalbevio.framework.network.exception;

public class IllegalApiException extends IllegalArgumentException {
    public IllegalApiException(Class<?> clazz) {
        super(clazz.getName() + " is supposed to be an interface which has a method named \"execute\"");
    }
}
