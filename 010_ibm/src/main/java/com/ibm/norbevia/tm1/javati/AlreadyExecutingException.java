package com.ibm.norbevia.tm1.javati;

/**
 * Exception raised when attempting a recursive execution of an execution-guarded piece of code.
 * 
 *
 */
public class AlreadyExecutingException extends RuntimeException {
	/**
	 * Explicit serial version, since RuntimeException is Serializable and expects one.
	 */
	private static final long serialVersionUID = 1L;
}
