/*
 * Turns a tenant ID string into a TenantID, or into null for a null or empty string.
 */
package com.ibm.norbevia.cm.fileSystemPlugin.metadata;

import com.norbevia.cmutils.hash.HashProviders;
import com.norbevia.cmutils.hash.HashUtil;

public class TenantIDProvider {

	private final class TenantIDImpl implements TenantID
	{
		private String tenantID;

		public TenantIDImpl(String tenantID)
		{
			this.tenantID = tenantID;
		}
		

	    @Override
		public String getPathSafeValue()
		{
				// Returns "tID-" followed by the MD5 hash from HashUtil of the raw ID; toString
				// still gives the raw ID.
				HashUtil hasher = new HashUtil(HashProviders.MD5);
				
				return "tID-" + hasher.hash(tenantID);
		}
	    
	    @Override
	    public String toString()
	    {
	    	return tenantID;
	    }
	}
	
	public TenantID get(String tenantIDString)
	{
		if (tenantIDString == null || tenantIDString.isEmpty())
		{
			return null;
		}
		
		return new TenantIDImpl(tenantIDString);
	}
}
