/*
 * Handles an element holding many localized items. Each item start gets a new LocaleHandler whose
 * results are forwarded to this class's setLocalizedValue, and the end of the element named by
 * property returns control to the parent. Subclasses decide where each locale and value pair is
 * stored.
 */
package com.ibm.norbevia.camaaa.internal.LPS.sax.handlers;

import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

public abstract class LocalesHandler extends BaseHandler {
	private static final String ITEM = "item";
	private final BaseHandler parent;
	private final String property;

	public LocalesHandler(XMLReader theXMLReader, BaseHandler theParent, String theProperty)
	{
		super(theXMLReader);
		parent = theParent;
		property = theProperty;
	}

	@Override
	public BaseHandler endElement(String localName, String text) {
		if (property.equals(localName))
			return parent;
		
		return this;
	}

	abstract void setLocalizedValue(Locale locale, String value);

	@Override
	public BaseHandler startElement(String localName, Attributes attributes) {
		if (ITEM.equals(localName)) {
			// The child returns control to this handler when its item ends, so several items are
			// read one after another.
			return new LocaleHandler(getReader(), this){

				@Override
				void setLocalizedValue(Locale theLocale, String theValue) {
					LocalesHandler.this.setLocalizedValue(theLocale, theValue);
				}};
		}

		return this;
	}
}
