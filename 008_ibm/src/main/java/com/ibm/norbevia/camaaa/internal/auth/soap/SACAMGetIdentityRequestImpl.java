/*
 * Stands for a getIdentity request in the saCAMService namespace; it keeps no part of the element
 * and only reports type code 9.
 */
package com.ibm.norbevia.camaaa.internal.auth.soap;

import org.dom4j.Element;
import org.dom4j.QName;

class SACAMGetIdentityRequestImpl implements GetIdentityRequest
{
	static final QName SACAM_GET_IDENTITY = QName.get("getIdentity", "http://developer.norbevia.com/schemas/saCAMService/1");

	SACAMGetIdentityRequestImpl(final Element theGetIdentityElement)
	{
		if ( theGetIdentityElement.getQName().equals(SACAM_GET_IDENTITY) ) {
		}
	}

	@Override
	public int getType()
	{
		return 9;
	}
}
