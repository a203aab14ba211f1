package com.ibm.norbevia.jmd.exception;

/**
 * 
 * The database server version used is not supported. Black listed for JMD usage.
 * 
 *
 */
public class JMDDatabaseServerVersionNotSupported extends JMDConnectionException {

	/**
	 * Thrown when the adaptor marks the database server as blacklisted.
	 */
	private static final long serialVersionUID = 1L;

	public JMDDatabaseServerVersionNotSupported() {
		super();
	}

	public JMDDatabaseServerVersionNotSupported(Exception e) {
		super(e);
	}
}
