/*
 * Reads one localized item, a locale code plus a value. When the item element ends, it passes the
 * pair to setLocalizedValue and returns control to its parent.
 */
package com.ibm.norbevia.camaaa.internal.LPS.sax.handlers;

import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

public abstract class LocaleHandler extends BaseHandler {
	private static final String ITEM = "item";
	private final BaseHandler parent;
	private Locale locale;
	private String value;

	public LocaleHandler(XMLReader theXMLReader, BaseHandler theParent)
	{
		super(theXMLReader);
		parent = theParent;
	}
	
	@Override
	public BaseHandler endElement(String localName, String text) {
		// The whole text becomes the language code without being split, so "en" gives the locale
		// en; if no locale or value element ended before the item, null is passed for it.
		if ("locale".equals(localName))
			locale = new Locale(text);
		else if ("value".equals(localName))
			value = text;
		else if (ITEM.equals(localName)) {
			setLocalizedValue(locale, value);
			return parent;
		}
		
		return this;
	}

	abstract void setLocalizedValue(Locale locale, String value);

	@Override
	public BaseHandler startElement(String localName, Attributes attributes) {
		return this;
	}

}
