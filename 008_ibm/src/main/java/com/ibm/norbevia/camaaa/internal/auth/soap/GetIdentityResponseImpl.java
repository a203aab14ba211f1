/*
 * Response for a getIdentity call: each construction appends a new getIdentityResponse element to
 * the given SOAP body and hands it to IdentityResponseImpl, and getType reports 18.
 */
package com.ibm.norbevia.camaaa.internal.auth.soap;

import org.dom4j.Element;
import org.dom4j.QName;

class GetIdentityResponseImpl extends IdentityResponseImpl implements GetIdentityResponse
{
	static final QName BIBUS_GET_IDENTITY_RESPONSE = QName.get(
			"getIdentityResponse", "bus", "http://developer.norbevia.com/schemas/bibus/3/"); //$NON-NLS-1$

	/**
	 * Constructs a new object.
	 * 
	 * @param theSoapBody
	 */
	GetIdentityResponseImpl( Element theSoapBody )
	{
		super(theSoapBody.addElement(BIBUS_GET_IDENTITY_RESPONSE));

	}

	@Override
	public int getType()
	{
		return 18;
	}
}
