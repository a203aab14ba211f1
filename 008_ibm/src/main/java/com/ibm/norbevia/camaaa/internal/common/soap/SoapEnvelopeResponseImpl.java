package com.ibm.norbevia.camaaa.internal.common.soap;

import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;

import org.dom4j.Element;

/**
 * SoapEnvelopeResponseImpl
 * 
 *          The response message
 */

public class SoapEnvelopeResponseImpl extends SoapEnvResponseImpl {
	/**
	 * SoapEnvelopeResponseImpl
 * 
	 * @param theSoapEnvelope
	 *            An Element representing a whole SOAP envelope that
	 *            originally came from a client, or originated on the bicas box.
	 * @param theRequestContext
	 *            The request context associated with this response
	 */
	public SoapEnvelopeResponseImpl(Element theSoapEnvelope, RequestContext theRequestContext) {

		// For an element that is not a SOAP envelope every field stays null, and getElement would
		// then fail.
		if (theSoapEnvelope.getQName().equals( XMLConstants.SOAPENV_ENVELOPE)) {

			// Make a new soap envelope holding a copy of the original header
			//
			soapEnvelope = (org.dom4j.DocumentHelper.createDocument()).addElement( XMLConstants.SOAPENV_ENVELOPE );

			Element originalHdrElement = theSoapEnvelope.element( XMLConstants.SOAPENV_HEADER );

			if ( originalHdrElement != null) {
				Element copyOfHdr = originalHdrElement.createCopy();
				soapEnvelope.add( copyOfHdr );
			}

			// init must run after the header copy is added, since it reads the header from the new
			// envelope.
			super.init( soapEnvelope, new BiBusHeaderFactoryImpl() );

			// remove all elements not required form the response, raw
			// header
			SoapHeader soapHdr = getHeader();
			BiBusHeader biBusHdr = null;
			if (soapHdr != null) {
				biBusHdr = soapHdr.getBiBusHeader();
			}

			if (biBusHdr != null) {
				// Only the copied header is trimmed; the request's header is left as it was.
				biBusHdr.removeNonPropagatableResponseElements();
			}

			bodyResponse = SoapBodyResponse.getSoapBodyResponse(
					theSoapEnvelope, theRequestContext );
		}

	}

	public SoapBody getBody() {
		return bodyResponse;
	}

	/**
	 * Each call replaces the previously added Body with the current one, so the envelope never
	 * holds two Body elements and reflects later changes such as a fault set through
	 * setFaultEntry.
	 */
	public Element getElement() {

		if (soapEnvBody != null) {
			soapEnvelope.remove( soapEnvBody );
		}

		// Now create a new Body element based on the current elements
		soapEnvBody = bodyResponse.getElement();
		soapEnvelope.add( soapEnvBody );

		return soapEnvelope;

	}

	public void setFaultEntry( SoapFault soapFault, MessageContext theMessageContext) {

		bodyResponse.setFaultBodyEntry( soapFault );

	}

	public SoapFault getFaultEntry() {
		SoapFault retval = null;

		SoapBodyEntry bodyEntry = bodyResponse.getBodyEntry();

		// 19 is the type of a fault body entry
		if (bodyEntry.getType() == 19) {
			retval = (SoapFault) bodyEntry;
		}

		return retval;
	}

	private SoapBodyResponse bodyResponse = null;
	private Element soapEnvelope = null;
	private Element soapEnvBody = null; //This is the SOAP Body element within the
									   // above soapEnvelope

}
