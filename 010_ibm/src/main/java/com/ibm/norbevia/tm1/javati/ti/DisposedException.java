package com.ibm.norbevia.tm1.javati.ti;

/**
 * Thrown when attempting to use TIFunctions or other associated objects on a disposed IJavaTIProcess execution.
 * 
 *
 */
public class DisposedException extends RuntimeException {
	/**
	 * Explicit serial version, since RuntimeException is Serializable and expects one.
	 */
	private static final long serialVersionUID = 1L;
}
