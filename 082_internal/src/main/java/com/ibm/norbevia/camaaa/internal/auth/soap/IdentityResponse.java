package com.ibm.norbevia.camaaa.internal.auth.soap;

import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapBodyEntry;

/**
 * Super-interface for the various SOAP responses which include information
 * describing an identity vector.
 */
public interface IdentityResponse extends SoapBodyEntry
{
    /**
     * Set if one or more role selections are required.  
     * 
     * @param identitySelf Either a String[] of passportIDs or a String[] of roleSelectionIDs
     */
    public void setIdentitySelf(String[] identitySelf);
    
    /**
     * Set if tenant selections are required.
     */
    public void setIdentityTenancy(TenancyInfo tenancyInfo) throws SoapFaultException;
    
    /**
     * Reading may throw a SOAP fault, as setting can.
     */
    public TenancyInfo getIdentityTenancy() throws SoapFaultException;
    public String[] getIdentitySelf();
    
    /**
     * Clears the identity state held by this response.
     */
    public void resetIdentity();
}
