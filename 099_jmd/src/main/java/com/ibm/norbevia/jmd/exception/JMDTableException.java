/*
 * Import-failure subtype and parent of JMDColumnException; it may wrap the exception that caused
 * it.
 */
package com.ibm.norbevia.jmd.exception;

public class JMDTableException extends JMDImportException {

	private static final long serialVersionUID = -3470879100568372643L;

	public JMDTableException() {
	}

	public JMDTableException(Exception e) {
		super(e);
	}

}
