/*
 * Answers a logoff: the constructor appends an empty logoffResponse element in the bibus namespace
 * to the SOAP body, and nothing more is written into it; type code 13.
 */
package com.ibm.norbevia.camaaa.internal.auth.soap;

import org.dom4j.Element;
import org.dom4j.QName;

class LogoffResponseImpl implements LogoffResponse
{
	static final QName BIBUS_LOGOFF_RESPONSE = QName.get("logoffResponse", "bus", "http://developer.norbevia.com/schemas/bibus/3/");

	LogoffResponseImpl( final Element theSoapBody )
	{
		@SuppressWarnings("unused")
		Element responseElement = theSoapBody.addElement(BIBUS_LOGOFF_RESPONSE);
	}

	@Override
	public int getType()
	{
		return 13;
	}
}
