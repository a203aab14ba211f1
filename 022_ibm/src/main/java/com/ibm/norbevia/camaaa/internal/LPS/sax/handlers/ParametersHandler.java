/*
 * Reads an account's parameters element, creating a ParameterHandler for each item, and returns
 * control to the parent when the parameters element ends.
 */
package com.ibm.norbevia.camaaa.internal.LPS.sax.handlers;

import com.ibm.norbevia.camaaa.internal.admin.soap.Account;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

public class ParametersHandler extends BaseHandler {
	private final Account account;
	private final BaseHandler parent;

	public ParametersHandler(XMLReader theXMLReader, BaseHandler theParent, Account theAcount)
	{
		super(theXMLReader);
		account = theAcount;
		parent = theParent;
	}

	@Override
	public BaseHandler endElement(String localName, String text) {
		if ("parameters".equals(localName))
			return parent;
		
		return this;
	}

	@Override
	public BaseHandler startElement(String localName, Attributes attributes) {
		// After a ParameterHandler gives control back at the end of its value, the item's own end
		// tag arrives here and keeps this handler current.
		if ("item".equals(localName)) {
			return new ParameterHandler(getReader(), this, account);
		}
		
		return this;
	}
}
