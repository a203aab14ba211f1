/*
 * Admin object for a tenant, located by the given search path.
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

public class TenantImpl extends UiClassImpl implements Tenant
{
	
	public TenantImpl(SearchPath theTenantSearchPath)
	{
		super(theTenantSearchPath);
	}
	
}
