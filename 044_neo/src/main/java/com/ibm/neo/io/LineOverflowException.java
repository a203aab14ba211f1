package com.ibm.neo.io;

import java.io.IOException;

/**
 * Thrown when a line is too long.
 */
public class LineOverflowException extends IOException {
	private static final long serialVersionUID = 1L;

	/**
	 * The limit that was exceeded, kept so callers can report it without parsing the message.
	 */
	private final int maxChars;

	/**
	 * Constructor.
	 * 
	 * @param maxChars The maximum number of characters for a line
	 */
	public LineOverflowException(int maxChars) {
		super("Line exceeded " + maxChars + " characters");
		this.maxChars = maxChars;
	}

	/**
	 * @return The maximum number of characters for a line
	 */
	public final int getMaxChars() {
		return maxChars;
	}
}
