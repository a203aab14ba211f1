/*
 * Holds the display text of one parameter value item until its parent reads it.
 */
package com.ibm.norbevia.camaaa.internal.LPS.sax.handlers;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

public class ParameterValueHandler extends BaseHandler {

	private String display;
	private final BaseHandler parent;

	public ParameterValueHandler(XMLReader theXMLReader, BaseHandler theParent) {
		super(theXMLReader);
		parent = theParent;
	}

	@Override
	public BaseHandler endElement(String localName, String text) {
		if ("display".equals(localName)) {
			display = text;
		}
		else if ("item".equals(localName)) {
			// Forwards the item end to the parent so it can read the display text; the handler the
			// parent returns becomes current.
			return parent.endElement(localName, text);
		}
		
		return this;
	}

	public String getDisplay() {
		return display;
	}

	@Override
	public BaseHandler startElement(String localName, Attributes attributes) {
		return this;
	}

}
