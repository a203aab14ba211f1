/*
 * Direct JMDException subtype; the one-argument constructor keeps the given exception as its
 * cause.
 */
package com.ibm.norbevia.jmd.exception;

public class JMDBulkImportException extends JMDException {

	private static final long serialVersionUID = -1804352819372158194L;

	public JMDBulkImportException() {
	}

	public JMDBulkImportException(Exception e) {
		super(e);
	}

}
