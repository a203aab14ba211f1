/*
 * Checked exception that wraps the cause of an identity setup failure.
 */
package com.ibm.neo.security.identity;

public class IdentityInitializationFailure extends Exception {
	private static final long serialVersionUID = 1L;

	public IdentityInitializationFailure( Throwable _e ) {
		super(_e);
	}
}
