package com.ibm.norbevia.camaaa.internal.legacy.soap;

import com.ibm.norbevia.camaaa.internal.common.exception.HeaderFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.service.XMLSerializer;
import com.ibm.norbevia.camaaa.internal.common.soap.BiBusHeader;
import com.ibm.norbevia.camaaa.internal.common.soap.RequestContext;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapBody;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapBodyResponse;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvResponseImpl;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapFault;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapHeader;
import com.ibm.norbevia.camaaa.internal.common.soap.XMLConstants;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * <p>
 * The SOAP envelope response serialized by the Security Service for sending to client applications. The SOAP envelope
 * consists of a header and a body.
 * </p>
 * 
 */
public class LegacySoapEnvelopeResponseImpl extends SoapEnvResponseImpl
{
	private SoapBodyResponse bodyResponse;
	private SoapFault soapFault;
	private Element soapEnvelope;
	private Element soapEnvBody;

	/**
	 * Constructor for SoapEnvelopeResponse class
	 * 
	 * @param theSoapEnvelope
	 *            Element The SOAP envelope corresponding to the client application's request.
	 * @param theRequestContext
	 *            Request context.
	 */
	public LegacySoapEnvelopeResponseImpl(Element theSoapEnvelope, RequestContext theRequestContext)
	{
		soapFault = null;
		bodyResponse = null;
		soapEnvelope = null;
		soapEnvBody = null;

		// For a non-envelope input every field stays null, and getElement would then fail.
		if (theSoapEnvelope.getQName().equals(XMLConstants.SOAPENV_ENVELOPE))
		{
			// A fresh envelope is built holding only a copy of the request header; the request
			// body is never carried over.
			soapEnvelope = DocumentHelper.createDocument().addElement(XMLConstants.SOAPENV_ENVELOPE);
			Element originalHdrElement = theSoapEnvelope.element(XMLConstants.SOAPENV_HEADER);
			if (originalHdrElement != null)
			{
				soapEnvelope.add(originalHdrElement.createCopy());
			}
			super.init(soapEnvelope, new LegacyBiBusHeaderFactoryImpl());

			// Remove header elements that must not be propagated in the response
			SoapHeader soapHdr = getHeader();
			BiBusHeader bbHdr = null;
			if (soapHdr != null)
			{
				bbHdr = soapHdr.getBiBusHeader();
			}
			if (bbHdr != null)
			{
				// Runs after init so the header copy is pruned before any response is built from
				// it.
				bbHdr.removeNonPropagatableResponseElements();
			}

			Element soapQuery = null;
			Element soapBody = theSoapEnvelope.element(XMLConstants.SOAPENV_BODY);
			if (soapBody != null)
			{
				soapQuery = soapBody.element("query");
			}

			// A body with no query element, or no body at all, gets a header-only response.
			if (soapQuery == null)
			{
				bodyResponse = new LegacyHeaderResponse(theRequestContext);
			}
			else
			{
				bodyResponse = (LegacyAdminBodyResponse) LegacyAdminBodyResponse.getSoapBody(theSoapEnvelope, theRequestContext);
			}
		}
	}

	@Override
	public SoapBody getBody()
	{
		return bodyResponse;
	}

	@Override
	public Element getElement()
	{
		// The body from an earlier call is removed first, so repeated calls never leave two bodies
		// in the envelope.
		if (soapEnvBody != null)
		{
			soapEnvelope.remove(soapEnvBody);
		}
		soapEnvBody = bodyResponse.getElement();
		soapEnvelope.add(soapEnvBody);
		return soapEnvelope;
	}

	/**
	 * Get the SOAP fault present in the response. If the status code of requested operation remains normal then this
	 * returns <code>null</code>.
	 * 
	 * @return The SoapFault object if this SOAP envelope response contains a fault; <code>null</code> otherwise.
	 */
	@Override
	public SoapFault getFaultEntry()
	{
		return soapFault;
	}

	/**
	 * Set the SOAP fault information to be sent to the client application along with the SOAP response.
	 * 
	 * @param theSoapFault
	 *            SoapFault object instance containing the SOAP fault information.
	 * @param messageContext
	 *            Message context holding the request context.
	 */
	@Override
	public void setFaultEntry(SoapFault theSoapFault, MessageContext messageContext)
	{
		// The fault is always set on the body; it is copied into the header only when a CAM
		// element exists.
		bodyResponse.setFaultBodyEntry(new HeaderFaultException(theSoapFault));
		soapFault = theSoapFault;
		Element hdrElement = null;
		Element bibusElement = null;
		Element camElement = null;

		hdrElement = soapEnvelope.element(XMLConstants.SOAPENV_HEADER);
		if (hdrElement != null)
		{
			bibusElement = hdrElement.element(XMLConstants.BIBUS_BIBUSHEADER);
		}
		if (bibusElement != null)
		{
			camElement = bibusElement.element(XMLConstants.BIBUS_CAM.getName());
		}

		// May be null if the message context lacks this key; it is passed to the serializer
		// unchecked.
		RequestContext requestContext = (RequestContext)messageContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.requestContext");
		if (camElement != null)
		{
			// Replace any existing exception element of the same name in the CAM header
			Element exceptionElement = XMLSerializer.serializeException(theSoapFault, requestContext);
			// Matching by local name removes any earlier exception of the same name regardless of
			// its namespace, so each fault leaves at most one such element.
			String xpathForException = "./*[local-name()='" + exceptionElement.getName() + "']";
			com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper.removeMatchedNodes(camElement, new String[] { xpathForException });
			camElement.add(exceptionElement);
		}
	}
}
