/*
 * Stands for a logoff request in the bibus namespace; it keeps no part of the element and only
 * reports type code 4 through getType.
 */
package com.ibm.norbevia.camaaa.internal.auth.soap;

import org.dom4j.Element;
import org.dom4j.QName;

class LogoffRequestImpl implements LogoffRequest
{
	static final QName BIBUS_LOGOFF = QName.get("logoff", "http://developer.norbevia.com/schemas/bibus/3/");

	LogoffRequestImpl(final Element theLogoffElement)
	{
		if ( theLogoffElement.getQName().equals(BIBUS_LOGOFF) ) {
		}
	}

	@Override
	public int getType()
	{
		return 4;
	}
}
