/*
 * Import-failure subtype extending JMDImportException directly, unlike JMDColumnException, which
 * goes through JMDTableException.
 */
package com.ibm.norbevia.jmd.exception;

public class JMDIndexException extends JMDImportException {

	private static final long serialVersionUID = 5824380997774279979L;

	public JMDIndexException() {
	}

	public JMDIndexException(Exception e) {
		super(e);
	}

}
