/*
 * Narrows JMDProcedureException; catch clauses for procedure, import or JMD exceptions all receive
 * it.
 */
package com.ibm.norbevia.jmd.exception;

public class JMDProcedureParameterException extends JMDProcedureException {

	private static final long serialVersionUID = -8403366857588610321L;

	public JMDProcedureParameterException() {
	}

	public JMDProcedureParameterException(Exception e) {
		super(e);
	}

}
