package com.norbevia.cm.cmtools.core.exceptions;

/**
 * The content manager could not be reached, or it did not answer over HTTP.
 */
public class CommunicationException extends CMToolsException {

	private static final long serialVersionUID = 1L;

	/**
	 * Always takes a cause: the failure that kept the content manager from answering.
	 */
	public CommunicationException(String message, Throwable cause) {
		super(message, cause);
	}
}
