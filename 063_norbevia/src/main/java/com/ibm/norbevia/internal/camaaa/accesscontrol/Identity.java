/*
 * Exposes a caller's identity strings, a membership test for one ID, and tenancy information.
 */
package com.ibm.norbevia.internal.camaaa.accesscontrol;

import com.ibm.norbevia.camaaa.internal.auth.soap.TenancyInfo;

public interface Identity
{
	public String[] getIdentities();

    public boolean contains(String id);
    
    public TenancyInfo getTenancy();
    
}
