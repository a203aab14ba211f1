/*
 * Base for import failures; the catalog, table, index, key, function, procedure and schema
 * exceptions extend it.
 */
package com.ibm.norbevia.jmd.exception;

public class JMDImportException extends JMDException {

	private static final long serialVersionUID = 2281049759084097736L;

	public JMDImportException() {
	}

	public JMDImportException(Exception e) {
		super(e);
	}

}
