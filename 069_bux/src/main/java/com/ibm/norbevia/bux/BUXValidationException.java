/*
 * Exception signalling a validation failure, carrying a message and cause.
 */
package com.ibm.norbevia.bux;

public class BUXValidationException extends BUXException {
	private static final long serialVersionUID = -1481823194911701110L;

	public BUXValidationException(String message, Exception ex) {
		super(message, ex);
	}

}
