package com.norbevia.cm.cmtools.core.exceptions;

/**
 * A failure of a CM tools operation: a request that could not be sent, a fault answered by the
 * content manager, or a response that could not be read.
 */
public class CMToolsException extends Exception {

	private static final long serialVersionUID = 1L;

	public CMToolsException(String message) {
		super(message);
	}

	/**
	 * Keeps the underlying exception as the cause, so its stack trace is not lost.
	 */
	public CMToolsException(String message, Throwable cause) {
		super(message, cause);
	}
}
