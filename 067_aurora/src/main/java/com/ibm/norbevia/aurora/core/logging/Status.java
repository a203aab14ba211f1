package com.ibm.norbevia.aurora.core.logging;

/**
 * Outcome recorded in audit events. getName() supplies the text that is logged.
 */
public enum Status {

	/**
	 * UNKNOWN logs as the empty string, not as its constant name.
	 */
	UNKNOWN (""),
	SUCCESS ("Success"),
	FAILURE ("Failure");

	private final String name;

	private Status(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}
}
