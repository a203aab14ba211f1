package com.ibm.norbevia.jmd.exception;

/**
 * 
 * The jdbc driver version used is not supported. Black listed for JMD usage.
 * 
 *
 */
public class JMDJdbcDriverVersionNotSupported extends JMDConnectionException {

	/**
	 * Thrown when the adaptor marks the JDBC driver as blacklisted.
	 */
	private static final long serialVersionUID = 1L;

	public JMDJdbcDriverVersionNotSupported() {
		super();
	}

	public JMDJdbcDriverVersionNotSupported(Exception e) {
		super(e);
	}
}
