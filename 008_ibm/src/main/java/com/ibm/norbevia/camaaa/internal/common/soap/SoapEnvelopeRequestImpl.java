package com.ibm.norbevia.camaaa.internal.common.soap;

import com.ibm.norbevia.camaaa.internal.admin.soap.AdminBodyRequest;
import com.ibm.norbevia.camaaa.internal.auth.exception.UnrecoverableException;
import com.ibm.norbevia.camaaa.internal.auth.soap.AuthBodyRequest;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

import org.dom4j.Element;

/**
 * SoapEnvelopeRequestImpl
 *<p> 
 * A SOAP envelope request whose body is either an auth or an admin command.
 */

public class SoapEnvelopeRequestImpl extends SoapEnvRequestImpl {
	/**
	 * The header is read before the body checks, so getHeader works even for envelopes that are
	 * then rejected.
	 */
	public SoapEnvelopeRequestImpl(Element theSoapEnvelope) throws SoapFaultException {
		// Let the super class read the SOAP header
		super.init( theSoapEnvelope, new BiBusHeaderFactoryImpl() );

		soapEnvelope = theSoapEnvelope;

		// An element that is not a SOAP envelope is accepted with a null body and no error.
		if (theSoapEnvelope.getQName().equals( XMLConstants.SOAPENV_ENVELOPE)) {		
			// First check if it is an auth command
			body = AuthBodyRequest.getSoapBody( theSoapEnvelope);
			
			// Else check if it is an admin command
			if ( body == null) {
				body = AdminBodyRequest.getSoapBody( theSoapEnvelope);
			}
			
			// If it is not, then throw an error, because this is not a valid command
			if ( body == null) {
				// A SOAP envelope with neither an auth nor an admin body is rejected as a client
				// fault.
				Message message = new Message( "AAA_REQ_E_MISSING_REQUIRED_ELEMENT", new Object[] {"request", "soap body"}  );
				throw new UnrecoverableException( "Client", message, message);
			}
		}

	}

	public SoapBody getBody() {
		return body;
	}

	public Element getElement() {
		return soapEnvelope;
	}

	private SoapBody body;
	private final Element soapEnvelope;
}
