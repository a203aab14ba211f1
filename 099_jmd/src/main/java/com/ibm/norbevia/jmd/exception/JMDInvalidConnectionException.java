package com.ibm.norbevia.jmd.exception;

/**
 * 
 * 
 * The connection is invalid, or a driver matching the requested connection specification cannot be found.
 * 
 * 
 */
public class JMDInvalidConnectionException extends JMDConnectionException {

	/**
	 * Thrown for a null or closed connection, a driver that cannot be loaded, or a URL the driver
	 * rejects.
	 */
	private static final long serialVersionUID = -8793643937206352089L;

	public JMDInvalidConnectionException() {
		super();
	}

	public JMDInvalidConnectionException(Exception e) {
		super(e);
	}
}
