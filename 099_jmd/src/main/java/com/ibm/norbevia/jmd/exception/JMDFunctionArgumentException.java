/*
 * Import-failure subtype, a sibling of JMDFunctionException rather than its subclass; it may wrap
 * a cause.
 */
package com.ibm.norbevia.jmd.exception;

public class JMDFunctionArgumentException extends JMDImportException {

	private static final long serialVersionUID = 6469966064259228276L;

	public JMDFunctionArgumentException() {
	}

	public JMDFunctionArgumentException(Exception e) {
		super(e);
	}

}
