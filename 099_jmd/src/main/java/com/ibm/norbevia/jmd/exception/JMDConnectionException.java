package com.ibm.norbevia.jmd.exception;

/**
 * Indicates a problem acquiring, using or closing a database connection.
 *
 */
public class JMDConnectionException extends JMDException {

	/**
	 * Connection-related failures are all subclasses of this type, so callers can catch them
	 * together.
	 */
	private static final long serialVersionUID = 4669287679023972605L;

	public JMDConnectionException() {
	}

	public JMDConnectionException(Exception e) {
		super(e);
	}

}
