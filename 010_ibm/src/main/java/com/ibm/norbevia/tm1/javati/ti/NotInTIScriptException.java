package com.ibm.norbevia.tm1.javati.ti;

/**
 * Exception raised when the user thread is not currently running a script.
 * 
 *
 */
public class NotInTIScriptException extends RuntimeException {
	/**
	 * Explicit serial version, since RuntimeException is Serializable and expects one.
	 */
	private static final long serialVersionUID = 1L;
}
