/*
 * Checked exception thrown when APDU bytes are too short or lack a requested field.
 */
package com.dalbevio.noblelpa.uicc;

public class InvalidApduFormatException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidApduFormatException(String message) {
		super(message);
	}

}
