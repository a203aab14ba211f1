/*
 * Request body handler that consumes and discards the request body: parse moves the reader past
 * every element inside the named entry, and both write methods emit nothing.
 */
package com.ibm.norbevia.bux.buxservice.stax;

import com.norbevia.pogo.pdk.stax.StaxBodyHandler;
import com.norbevia.pogo.stax.utils.StaxBase;
import com.norbevia.pogo.stax.utils.StaxUtils;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

public class BUXRequestBodyHandler implements StaxBodyHandler {
	/*-----------------------------------------------------------------
	 * Overrides BodyHandler
	 *-----------------------------------------------------------------
	 */
	@Override
	public String getMethodName() {
		return null;
	}

	@Override
	public boolean canParse(String entryName) {
		// No entry is ever offered for parsing through canParse.
		return false;
	}

	/**
	 * Parsing loops until moveToNextElementWithinParent returns false for entryName, so the reader
	 * passes the body's elements without keeping any of them.
	 */
	@Override
	public void parse(XMLStreamReader xpr, String entryName) throws XMLStreamException {
		// Skip all elements in the request body
		while (StaxUtils.moveToNextElementWithinParent(entryName, xpr));
	}
	
	/*-----------------------------------------------------------------
	 * StaxBodyHandler Methods
	 *-----------------------------------------------------------------
	 */
	@Override
	public void writeXML(XMLStreamWriter xsw, boolean writeNS) throws XMLStreamException
	{
	}
	
	public boolean isPresent()
	{
		return true;
	}
	
	public void writeXML(XMLStreamWriter xsw) throws XMLStreamException
	{
	}
	
	public String asXML()
	{
		return StaxBase.toString(this);
	}
	
	public boolean isEmpty()
	{
		// The body always reports itself as present and non-empty, whatever it holds.
		return false;		
	}
	
	public String getReportPath()
	{
		return null;	
	}
}
