/*
 * Unchecked exception that wraps the cause when adding a user fails.
 */
package com.ibm.neo.security.identity;

public class FailedToAddUser extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public FailedToAddUser( Throwable _cause ) {
		super( _cause );
	}
}
