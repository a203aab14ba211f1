/*
 * Import-failure subtype and parent of JMDProcedureParameterException, so catching it covers both.
 */
package com.ibm.norbevia.jmd.exception;

public class JMDProcedureException extends JMDImportException {

	private static final long serialVersionUID = -8403366857588610321L;

	public JMDProcedureException() {
	}

	public JMDProcedureException(Exception e) {
		super(e);
	}

}
