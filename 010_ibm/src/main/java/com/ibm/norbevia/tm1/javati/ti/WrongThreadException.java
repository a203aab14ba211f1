package com.ibm.norbevia.tm1.javati.ti;

/**
 * Raised when the API is used on a thread other than
 * the one it belongs to.
 */
public class WrongThreadException extends RuntimeException {

	/**
	 * Kept fixed so that serialized instances stay compatible as this class changes.
	 */
	private static final long serialVersionUID = 1L;

}
