package com.ibm.norbevia.jdbc.adaptor.util;

/**
 * Raised when CODA is used with a data source it is not certified against.
 */
public class UncertifiedAdaptorException extends AdaptorException {
	/**
	 * Only the default constructor exists, so this exception has no message or cause.
	 */
	private static final long serialVersionUID = 8707866973168804884L;
}
