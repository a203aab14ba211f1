/*
 * Import-failure subtype; it is created empty or around a causing exception, which getCause() then
 * returns.
 */
package com.ibm.norbevia.jmd.exception;

public class JMDPrimaryKeyException extends JMDImportException {

	private static final long serialVersionUID = -846608717056302076L;

	public JMDPrimaryKeyException() {
	}

	public JMDPrimaryKeyException(Exception e) {
		super(e);
	}

}
