/*
 * Answers a logon: the constructor appends a logonResponse element to the SOAP body and hands it
 * to IdentityResponseImpl, whose setters fill in the identity; type code 11.
 */
package com.ibm.norbevia.camaaa.internal.auth.soap;

import org.dom4j.Element;
import org.dom4j.QName;

class LogonResponseImpl extends IdentityResponseImpl implements LogonResponse
{
	static final QName BIBUS_LOGON_RESPONSE = QName.get("logonResponse", "bus", "http://developer.norbevia.com/schemas/bibus/3/");

	LogonResponseImpl( final Element theSoapBody )
	{
		super(theSoapBody.addElement(BIBUS_LOGON_RESPONSE));
	}

	@Override
	public int getType()
	{
		return 11;
	}
}
