/*
 * Subtype of JMDTableException, so handlers for table or import failures also catch it.
 */
package com.ibm.norbevia.jmd.exception;

public class JMDColumnException extends JMDTableException {

	private static final long serialVersionUID = 5824380997774279979L;

	public JMDColumnException() {
	}

	public JMDColumnException(Exception e) {
		super(e);
	}

}
