package com.norbevia.cm.cmtools.core.exceptions;

/**
 * The content manager's response did not have the shape a request expects.
 */
public class ParsingException extends CMToolsException {

	private static final long serialVersionUID = 1L;

	public ParsingException(String message) {
		super(message);
	}

	/**
	 * Keeps the exception of a parser that rejected the response.
	 */
	public ParsingException(String message, Throwable cause) {
		super(message, cause);
	}
}
