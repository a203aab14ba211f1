/*
 * Base for SOAP envelope responses: subclasses supply the envelope through getElement, which the
 * serializing methods read, and call init so getHeader can return the parsed SOAP header.
 */
package com.ibm.norbevia.camaaa.internal.common.soap;

import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.logging.LogUtil;

import org.dom4j.Element;

/**
 * Abstract base class for SoapEnvelope Response commands that the BICAS
 * should send
 */

public abstract class SoapEnvResponseImpl implements SoapEnvelopeResponse {

	public abstract void setFaultEntry( SoapFault soapFault, MessageContext theMessageContext);

	public SoapHeader getHeader() {
		return header;
	}

	public abstract SoapFault getFaultEntry();

	public String toXML() {
		return getElement().asXML();
	}

	public String toString() {
		return toXML();
	}
	
	public String toLoggableXML() {
		return LogUtil.getLoggableSoapEnvelope( getElement()).asXML();
	}

	abstract public Element getElement();

	/**
	 * Clears the header first, so calling init again with an element that is not a SOAP envelope
	 * leaves getHeader returning null rather than a stale header.
	 */
	protected void init( Element theSoapEnvelope, BiBusHeaderFactory bbHdrFactory) {
		header = null;

		// Check to see if it is the correct type
		if (theSoapEnvelope.getQName().equals( XMLConstants.SOAPENV_ENVELOPE)) {
			header = SoapHeaderImpl.getSoapHeader( theSoapEnvelope, bbHdrFactory);
		}
	}

	private SoapHeader header;
}
