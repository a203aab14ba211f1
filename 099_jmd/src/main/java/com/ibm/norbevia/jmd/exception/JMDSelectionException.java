/*
 * JMDException subtype; only the implicit no-argument constructor exists, so it carries no cause.
 */
package com.ibm.norbevia.jmd.exception;

public class JMDSelectionException extends JMDException {

	private static final long serialVersionUID = 1114506062121693570L;

}
