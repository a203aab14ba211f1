/*
 * Answers logonTC: the constructor appends a logonTCResponse element to the SOAP body and hands it
 * to IdentityResponseImpl for the identity setters; type code 23.
 */
package com.ibm.norbevia.camaaa.internal.auth.soap;

import org.dom4j.Element;
import org.dom4j.QName;

class LogonTCResponseImpl extends IdentityResponseImpl implements LogonTCResponse
{
	static final QName BIBUS_LOGON_TC_RESPONSE = QName.get("logonTCResponse", "bus", "http://developer.norbevia.com/schemas/bibus/3/");

	LogonTCResponseImpl(Element theSoapBody)
	{
		super(theSoapBody.addElement(BIBUS_LOGON_TC_RESPONSE));
	}

	@Override
	public int getType()
	{
		return 23;
	}
}
