/*
 * Response body handler placed in every response envelope built by the service handler. It writes
 * no body content of its own, so a response carries the copied header and, for faults, the body
 * fault set on the envelope.
 */
package com.ibm.norbevia.bux.buxservice.stax;

import com.norbevia.pogo.pdk.stax.StaxBodyHandler;
import com.norbevia.pogo.stax.utils.StaxBase;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

/*
 * This class is used only to output so we don't actually provide implementations for the BodyHandler parse(XMLStreamReader,String) method.
 */
public class BUXResponseBodyHandler implements StaxBodyHandler {
	
	/*-----------------------------------------------------------------
	 * Overrides BodyHandler
	 *-----------------------------------------------------------------
	 */
	@Override
	public String getMethodName() {
		return null;
	}

	/**
	 * canParse always returns false, and parse does nothing.
	 */
	@Override
	public boolean canParse(String entryName) {
		return false;
	}

	@Override
	public void parse(XMLStreamReader xpr, String entryName) throws XMLStreamException {
	}
	
	/*-----------------------------------------------------------------
	 * StaxBodyHandler Methods
	 *-----------------------------------------------------------------
	 */

	@Override
	public void writeXML(XMLStreamWriter xsw) throws XMLStreamException {
		// The one-argument form forwards with writeNS set to true, so both entry points reach the
		// same empty writer.
		this.writeXML(xsw, true);
	}
	
	@Override
	public void writeXML(XMLStreamWriter xsw, boolean writeNS) throws XMLStreamException {
	}
	
	@Override
	public String asXML(){
		return StaxBase.toString(this);
	}
	
	// For Response only
	@Override
	public boolean isEmpty(){
		// isEmpty false together with isPresent true marks the body as present even though it has
		// no content.
		return false;
	}
	
	@Override
	public boolean isPresent(){
		return true;
	}
	
	public String getReportPath(){
		return null;
	}
}
