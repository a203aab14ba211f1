package com.ibm.neo.security.identity;

/**
 * Thrown when a login needs a tenant; subclasses supply the allowed choices.
 */
public abstract class TenantRequired extends Exception {
	private static final long serialVersionUID = 1L;
	
	/**
	 * 
	 * @return  the tenants that the user is allowed to log in to
	 */
	public abstract String[] allowedTenants();
}
