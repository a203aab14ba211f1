/*
 * Checked exception without message or fields, declared by IdentityService logIn.
 */
package com.ibm.neo.security.identity;

public class InvalidCredentials extends Exception {
	private static final long serialVersionUID = 1L;
}
