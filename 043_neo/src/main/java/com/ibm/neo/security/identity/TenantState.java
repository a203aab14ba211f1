package com.ibm.neo.security.identity;

public enum TenantState {
	/**
	 * The tenant is active and normally usable.
	 */
	ACTIVE,

	/**
	 * The tenant is suspended.
	 */
	SUSPENDED,

	/**
	 * Data is malformed in database. Use maintenance techniques to change tenant state to "ACTIVE".
	 */
	MAINTENANCE,

	/**
	 * Will be cleaned up soon.
	 */
	DELETED

}
