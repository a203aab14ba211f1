/*
 * Request object for a getIdentity call, built from the request element and compared with the
 * getIdentity name in the bibus namespace; it keeps no state, and getType returns 9.
 */
package com.ibm.norbevia.camaaa.internal.auth.soap;

import org.dom4j.Element;
import org.dom4j.QName;

class GetIdentityRequestImpl implements GetIdentityRequest
{
	static final QName BIBUS_GET_IDENTITY = QName.get("getIdentity","http://developer.norbevia.com/schemas/bibus/3/");

	/**
	 * Constructs a new object.
	 * 
	 * @param theGetIdentityElement
	 */
	GetIdentityRequestImpl( Element theGetIdentityElement )
	{
		super();
		if ( theGetIdentityElement.getQName().equals(BIBUS_GET_IDENTITY) ) {
		}			
	}
	
	@Override
	public int getType()
	{
		return 9;
	}
}
