package com.ibm.norbevia.tm1.javati.ti;

/**
 * Exception that wraps an exception thrown inside of a JavaTI script.
 * 
 *
 */
public class JavaTIExecutionException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	
	/**
	 * The script's throwable is kept as the cause, so its stack trace appears nested.
	 */
	public JavaTIExecutionException(Throwable t) {
		super(t);
	}
}
