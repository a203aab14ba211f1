/*
 * Builds the admin view of an authenticated session from a passport. The constructor only sets a
 * search path derived from the passport. populate must be called afterwards to fill the tenant ID,
 * primary namespace, username and display name, and it flags each value through propertyHasValue.
 * Until populate runs, the getters return null.
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

import com.ibm.norbevia.camaaa.internal.auth.InternalVisa;
import com.ibm.norbevia.camaaa.internal.auth.PassportImpl;
import com.ibm.norbevia.camaaa.internal.auth.soap.TenancyInfo;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;

public class SessionImpl extends UiClassImpl implements Session
{
	private String      tenantID;
	private String      primaryNamespace;
	private String      username;
	
	public SessionImpl(PassportImpl thePassport)
	{
		super(new SessionSearchPath(thePassport));
	} //end SessionImpl()
	
	/**
	 * The visa is looked up by the primary namespace ID read just before it, so the username and
	 * display name come from that namespace's visa.
	 */
	public void populate(PassportImpl thePassport) throws SoapFaultException
	{
		tenantID = thePassport.getTenancyInfo().getTenancy(TenancyInfo.TenancyType.TENANTID);
		propertyHasValue("tenantID");
		primaryNamespace = thePassport.getPrimaryNsID();
		propertyHasValue("namespace");
		InternalVisa visa = thePassport.getInternalVisa(primaryNamespace);
		this.username = visa.getUsername();
		propertyHasValue("userName");
		this.addName(null, visa.getDisplayName());
	} //end populate()
	
	@Override
	public String getObjectClass()
	{
		return Session.OBJECT_CLASS_VALUE;
	} //end getObjectClass()
			
	/**
	 * @see com.ibm.norbevia.camaaa.internal.admin.soap.Session#getPrimaryNamespace()
	 */
	@Override
	public String getPrimaryNamespace() 
	{
		return primaryNamespace;
	}//end getPrimaryNamespace()
	
	/**
	 * @see com.ibm.norbevia.camaaa.internal.admin.soap.Session#getTenantID()
	 */
	@Override
	public String getTenantID() 
	{
		return tenantID;
	}//end getTenantID()
	
	/**
	 * @see com.ibm.norbevia.camaaa.internal.admin.soap.Session#getUsername()
	 */
	@Override
	public String getUsername() 
	{
		return this.username;
	}//end getUsername()
}//end SessionImpl
