/*
 * Answers getIdentity: the constructor appends a getIdentityResponse element in the saCAMService
 * namespace to the body and hands it to IdentityResponseImpl for the identity setters; type code
 * 18.
 */
package com.ibm.norbevia.camaaa.internal.auth.soap;

import org.dom4j.Element;
import org.dom4j.QName;

class SACAMGetIdentityResponseImpl extends IdentityResponseImpl implements GetIdentityResponse
{
	static final QName SACAM_GET_IDENTITY_RESPONSE = QName.get("getIdentityResponse", "sacam1", "http://developer.norbevia.com/schemas/saCAMService/1");

	SACAMGetIdentityResponseImpl(final Element theSoapBody)
	{
		super(theSoapBody.addElement(SACAM_GET_IDENTITY_RESPONSE));
	}

	@Override
	public int getType()
	{
		return 18;
	}
}
