/*
 * Import-failure subtype; a JMDImportException handler catches it, with any wrapped cause
 * preserved.
 */
package com.ibm.norbevia.jmd.exception;

public class JMDFunctionException extends JMDImportException {

	private static final long serialVersionUID = 6469966064259228276L;

	public JMDFunctionException() {
	}

	public JMDFunctionException(Exception e) {
		super(e);
	}

}
