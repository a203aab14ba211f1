/*
 * Import-failure subtype; its optional cause is passed through to Exception via the superclass
 * chain.
 */
package com.ibm.norbevia.jmd.exception;

public class JMDSchemaException extends JMDImportException {

	private static final long serialVersionUID = 332398294672382743L;

	public JMDSchemaException() {
	}

	public JMDSchemaException(Exception e) {
		super(e);
	}

}
