/*
 * Base for a chain of SAX handlers that pass control by swapping the reader's content handler.
 * Each start or end event becomes a call to the abstract two-argument method, and the handler it
 * returns is installed on the reader for the next event. Returning this keeps control; returning
 * the parent or a new child moves it.
 */
package com.ibm.norbevia.camaaa.internal.LPS.sax.handlers;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public abstract class BaseHandler extends DefaultHandler {

	private final XMLReader reader;
	
	/**
	 * Null until this handler itself sees a start event, so characters arriving before then are
	 * dropped and end events before then pass null text.
	 */
	private StringBuilder textBuffer;

	public BaseHandler(XMLReader theXMLReader)
	{
		reader = theXMLReader;
	}

	public abstract BaseHandler endElement(String localName, String text);
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		String text = (textBuffer == null)? null : textBuffer.toString();
		BaseHandler nextHandler = endElement(localName, text);
		reader.setContentHandler(nextHandler);
	}

	protected XMLReader getReader() {
		return reader;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (textBuffer != null)
			textBuffer.append(ch, start, length);
	}

	public abstract BaseHandler startElement(String localName, Attributes attributes);
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Reset at every start tag, so the text at an end tag is what arrived since the latest
		// start seen by this handler: for <a>x<b>y</b>z</a> the end of a sees "yz".
		textBuffer = new StringBuilder();
		BaseHandler nextHandler = startElement(localName, attributes);
		reader.setContentHandler(nextHandler);
	}

}
