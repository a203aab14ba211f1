/*
 * Wraps a renewTC request element as given, without checking its name, and reads the namespace ID
 * from it; getType reports 24.
 */
package com.ibm.norbevia.camaaa.internal.auth.soap;

import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;

import org.dom4j.Element;
import org.dom4j.QName;

public class RenewTCRequestImpl implements RenewTCRequest
{
	static final QName BIBUS_RENEW_TC = QName.get("renewTC", "http://developer.norbevia.com/schemas/bibus/3/");

	private final Element renewTCElement;

	RenewTCRequestImpl(final Element theRenewTCElement)
	{
		renewTCElement = theRenewTCElement;
	}

	@Override
	public String getNamespaceId()
	{
		// The path is unprefixed, so it selects only a namespace child that has no namespace URI.
		return DocumentHelper.valueOf("./namespace", renewTCElement);
	}

	@Override
	public int getType()
	{
		return 24;
	}

}
