package com.ibm.norbevia.camaaa.internal.legacy.soap;

import com.ibm.norbevia.camaaa.internal.auth.exception.UnrecoverableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapBody;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvRequestImpl;
import com.ibm.norbevia.camaaa.internal.common.soap.XMLConstants;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

import org.dom4j.Element;

/**
 * Implementation class for {@link SoapEnvRequestImpl} - The SOAP envelope request coming in from the client.
 * 
 */
public class LegacySoapEnvelopeRequestImpl extends SoapEnvRequestImpl
{

	private static final String SOAP_BODY = "soap body";
	private static final String REQUEST = "request";
	private SoapBody body;
	private final Element soapEnvelope;

	/**
	 * <p>
	 * Instantiates new instance of the class @see SoapEnvRequest.
	 * </p>
	 * 
	 * @param theSoapEnvelope
	 *            Element, dom4j SOAP envelope.
	 */

	public LegacySoapEnvelopeRequestImpl(Element theSoapEnvelope) throws SoapFaultException
	{
		// The base class is initialized before the body is parsed, so header processing runs even
		// when the body turns out to be missing.
		super.init(theSoapEnvelope, new LegacyBiBusHeaderFactoryImpl());
		body = null;
		soapEnvelope = theSoapEnvelope;
		// An element that is not a SOAP envelope leaves body null without an error.
		if (soapEnvelope.getQName().equals(XMLConstants.SOAPENV_ENVELOPE))
		{
			// An admin body is tried first; a header-only request is the fallback, and a fault is
			// raised if neither matches.
			body = LegacyAdminBodyRequest.getSoapBody(soapEnvelope);
			if (body == null)
			{
				// Body not found, try header request
				body = LegacyHeaderRequest.getSoapBody(soapEnvelope);
			}
			if (body == null)
			{
				Message message = new Message("AAA_REQ_E_MISSING_REQUIRED_ELEMENT", new Object[] { new String(REQUEST),
						new String(SOAP_BODY) });
				throw new UnrecoverableException("Client", message, message);
			}
		}
	}

	/**
	 * Creates a new {@link LegacySoapEnvelopeRequestImpl} using a template {@link LegacySoapEnvelopeRequestImpl}, with a
	 * body entry of the given type.
	 * 
	 * @param template
	 *            The {@link LegacySoapEnvelopeRequestImpl} from which to base the new envelope
	 * @param newType
	 *            The new type for the body entry.
	 */

	public LegacySoapEnvelopeRequestImpl(LegacySoapEnvelopeRequestImpl template, int newType) throws SoapFaultException
	{
		// The envelope is copied so changes made for the new body do not touch the template's
		// envelope.
		soapEnvelope = template.soapEnvelope.createCopy();
		super.init(soapEnvelope, new LegacyBiBusHeaderFactoryImpl());

		// Only certain request types may serve as templates.
		int requestType = template.getBody().getBodyEntry().getType();
		if (!LegacySoapEnvelopeRequestImpl.shouldTransformToLogonRequest(requestType))
		{
			throw new IllegalArgumentException("This request" + requestType + "is not supported as templates.");
		}

		body = LegacyHeaderRequest.getSoapBody(soapEnvelope, newType);

		if (body == null)
		{
			Message message = new Message("AAA_REQ_E_MISSING_REQUIRED_ELEMENT", new Object[] { new String(REQUEST),
					new String(SOAP_BODY) });
			throw new UnrecoverableException("Client", message, message);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvRequestImpl#getBody()
	 */
	@Override
	public SoapBody getBody()
	{
		return body;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvRequestImpl#getElement()
	 */
	@Override
	public Element getElement()
	{

		return soapEnvelope;
	}

	/**
	 * Tells if the request for with the given type should be transformed into a logon request.
	 */
	public static boolean shouldTransformToLogonRequest(int requestType)
	{
		// Only these request types may be turned into a logon request or used as a template.
		return requestType == 3 || requestType == 5
				|| requestType == 20
				|| requestType == 24
				|| requestType == 30;
	}

}
