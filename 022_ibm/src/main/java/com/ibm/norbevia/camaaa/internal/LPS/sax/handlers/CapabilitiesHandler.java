/*
 * Collects the text of each item element and, when the enclosing value element ends, stores the
 * texts on a Namespace as a string array in document order. It then hands control back to the
 * parent.
 */
package com.ibm.norbevia.camaaa.internal.LPS.sax.handlers;

import com.ibm.norbevia.camaaa.internal.admin.soap.Namespace;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

public class CapabilitiesHandler extends BaseHandler {

	private final BaseHandler parent;
	private final Namespace namepace;
	private final ArrayList<String> capabilities = new ArrayList<String>();
	
	public CapabilitiesHandler(XMLReader theXMLReader, BaseHandler theParent, QueryResult theResult, Namespace theNamespace) {
		super(theXMLReader);
		parent = theParent;
		namepace = theNamespace;
	}

	@Override
	public BaseHandler endElement(String localName, String text) {
		// Duplicate texts are kept; a value element with no items stores an empty array.
		if ("item".equals(localName))
			capabilities.add(text);
		else if ("value".equals(localName)) {
			namepace.setCapabilities(capabilities.toArray(new String[capabilities.size()]));
			return parent;
		}
		
		return this;
	}

	@Override
	public BaseHandler startElement(String localName, Attributes attributes) {
		return this;
	}

}
