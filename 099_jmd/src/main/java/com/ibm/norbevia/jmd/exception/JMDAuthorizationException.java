/*
 * Connection-failure subtype; open() throws it wrapping the driver's
 * SQLInvalidAuthorizationSpecException as its cause.
 */
package com.ibm.norbevia.jmd.exception;

public class JMDAuthorizationException extends JMDConnectionException {

	private static final long serialVersionUID = 7184446955500142559L;

	public JMDAuthorizationException() {
	}

	public JMDAuthorizationException(Exception e) {
		super(e);
	}

}
