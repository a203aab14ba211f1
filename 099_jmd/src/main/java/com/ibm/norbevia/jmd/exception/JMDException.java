package com.ibm.norbevia.jmd.exception;

/**
 * Base class for all exceptions that can occur during normal operation of jmd.
 * 
 * 
 */
public class JMDException extends Exception {
	/**
	 * Wraps only Exception causes, not other Throwables.
	 */
	private static final long serialVersionUID = 198920211925341946L;

	public JMDException() {
		super();
	}

	public JMDException(Exception e) {
		super(e);
	}

}
