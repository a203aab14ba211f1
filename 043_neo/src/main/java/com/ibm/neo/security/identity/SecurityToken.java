package com.ibm.neo.security.identity;

/**
 * Identifies the caller across requests and can be serialized.
 */
public interface SecurityToken {
	public static final String SUDO = "sudo";

	/**
	 * The result can be passed to IdentityService.beginRequest(String).
	 */
	String serialize() throws InvalidToken;

	/**
	 * <a>true</a> if the user is requesting sudo for the current request.
	 */
	boolean requestingSudo();
}
