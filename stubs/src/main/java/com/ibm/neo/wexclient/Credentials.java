// Stand-in for the lookup (WEX) client's credentials: the tenant a lookup runs for.
package com.ibm.neo.wexclient;

public class Credentials
{
	private final String mTenantName;

	public Credentials(String tenantName)
	{
		mTenantName = tenantName;
	}

	public String getTenantName()
	{
		return mTenantName;
	}
}
