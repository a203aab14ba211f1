package com.norbevia.cm.cmtools.core.exceptions;

/**
 * The content manager answered a request with a SOAP fault; the message is the fault's.
 */
public class CMFaultException extends CMToolsException {

	private static final long serialVersionUID = 1L;

	/**
	 * Carries no cause: the fault's own text is the whole report.
	 */
	public CMFaultException(String message) {
		super(message);
	}
}
