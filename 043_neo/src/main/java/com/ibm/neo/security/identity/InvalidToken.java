/*
 * Checked exception without message or fields, declared by IdentityService token methods.
 */
package com.ibm.neo.security.identity;

public class InvalidToken extends Exception {
	private static final long serialVersionUID = 1L;
}
