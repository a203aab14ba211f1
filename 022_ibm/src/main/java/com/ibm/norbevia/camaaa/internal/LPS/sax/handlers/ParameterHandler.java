/*
 * Reads one account parameter: its name, then one or more value items, each parsed by a
 * ParameterValueHandler whose display text is added to the account under that name.
 */
package com.ibm.norbevia.camaaa.internal.LPS.sax.handlers;

import com.ibm.norbevia.camaaa.internal.admin.soap.Account;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

public class ParameterHandler extends BaseHandler {
	private static final String ITEM = "item";
	private final BaseHandler parent;
	private final Account account;
	private String name;
	private ParameterValueHandler valueHandler;

	public ParameterHandler(XMLReader theXMLReader, BaseHandler theParent, Account theAcount)
	{
		super(theXMLReader);
		account = theAcount;
		parent = theParent;
	}

	@Override
	public BaseHandler endElement(String localName, String text) {
		// The end of value returns control to the parent; name must end before the value items for
		// them to use it.
		if ("name".equals(localName))
			name = text;
		else if ("value".equals(localName))
			return parent;
		else if (ITEM.equals(localName))
			account.addParameter(name, valueHandler.getDisplay());
		
		return this;
	}

	@Override
	public BaseHandler startElement(String localName, Attributes attributes) {
		// Each item gets a new ParameterValueHandler, which passes the item end back to endElement
		// here to add the parameter, so a name with two value items is added twice.
		if (ITEM.equals(localName)) {
			valueHandler = new ParameterValueHandler(getReader(), this);
			return valueHandler;
		}
		
		return this;
	}
}
