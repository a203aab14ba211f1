package com.ibm.norbevia.camaaa.internal.common.soap;

import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.logging.LogUtil;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.XPath;

/**
 * <code>SoapEnvRequestImpl</code>
 * Base class for SOAP envelope requests. It holds the SOAP header of the envelope and can build a new
 * request from a copy of the envelope with a different SOAP body. Subclasses provide the envelope element
 * and the SOAP body.
 */
public abstract class SoapEnvRequestImpl implements SoapEnvelopeRequest {
	// Element constants
	private static final XPath SOAP_ENV_BODY_XPATH = DocumentHelper.createXPath( "./SOAP-ENV:Body" );
	/**
	 * The local-name() tests match Header, biBusHeader and CAM whatever namespace prefix the
	 * envelope uses.
	 */
	private static final XPath CAM_XPATH = DocumentHelper.createXPath("./*[local-name()='Header']"
																+ "/*[local-name()='biBusHeader']"
																+ "/*[local-name()='CAM']");

	private static final XPath CAM_PROTECT_XPATH = DocumentHelper.createXPath("./*[local-name()='Header']"
													     	 + "/*[local-name()='biBusHeader']" 
															 + "/*[local-name()='CAMProtect']");
	
	
		
	/**
	 * Default constructor
	 */
	protected SoapEnvRequestImpl() {

	}

	/**
	 * Removes the CAMProtect and CAM elements of the biBusHeader from the given
	 * SOAP envelope, if they are there.
	 * 
	 * @param soapEnvelope
	 *            the SOAP envelope element, changed in place
	 */
	public static void removeNonPropagatableRequestElements( Element soapEnvelope) {
		Node aNode = null;
		
		// CAMProtect is removed before CAM; each removal is skipped when the element is absent, so
		// calling this on an envelope without them changes nothing.
		aNode = DocumentHelper.selectSingleNode( CAM_PROTECT_XPATH,  soapEnvelope);
		if ( aNode != null ) {
			aNode.getParent().remove( aNode);
		}
		
				
		aNode = DocumentHelper.selectSingleNode( CAM_XPATH, soapEnvelope);
		if ( aNode != null ) {
			aNode.getParent().remove( aNode);
		}

	} 
	

	/**
	 * Builds a new request from a copy of this envelope, so the original envelope is left
	 * unchanged; only the body is swapped and the CAM and CAMProtect header elements are dropped.
	 */
	public SoapEnvelope createNewRequest(  String theSoapBody) {
		Element dupElement  = this.getElement().createCopy();
		Node nodeToRemove = DocumentHelper.selectSingleNode( SOAP_ENV_BODY_XPATH, dupElement);
		 
		// The old body must go before the new one is added, or the copy would carry two bodies.
		dupElement.remove( nodeToRemove);

		SoapEnvelopeRequestImpl newSOAPEnvelopeReq = null;
		try {
			// The body text must be a well-formed XML document; its root element becomes the new
			// SOAP body.
			Document tempDoc =  DocumentHelper.parseText( theSoapBody);
			dupElement.add( tempDoc.getRootElement());
			// Stripping happens on the copy after the body is attached, so the new request never
			// carries CAM or CAMProtect.
			SoapEnvRequestImpl.removeNonPropagatableRequestElements( dupElement);

			newSOAPEnvelopeReq = new SoapEnvelopeRequestImpl( dupElement);
		} catch (DocumentException e) {
			
			// A parse failure or an invalid new envelope is rethrown unchecked, so callers see no
			// checked exception.
			throw new java.lang.RuntimeException( e);
		}
		catch ( SoapFaultException e) {
			throw new java.lang.RuntimeException( e);
		}

		return newSOAPEnvelopeReq;
	}

	abstract public Element getElement();

	public SoapHeader getHeader() {
		return header;
	}

	/**
	 * The header stays null when the element is not a SOAP envelope or has no Header child.
	 */
	protected void init( Element theSoapEnvelope, BiBusHeaderFactory bbHdrFactory) {
		header = null;

		// Check to see if it is the correct type
		if (theSoapEnvelope.getQName().equals( XMLConstants.SOAPENV_ENVELOPE)) {
			header = SoapHeaderImpl.getSoapHeader( theSoapEnvelope, bbHdrFactory);
		}
	}

	public String toString() {
		return toXML();
	}

	public String toXML() {
		return getElement().asXML();
	}

	public String toLoggableXML() {
		return LogUtil.getLoggableSoapEnvelope( getElement()).asXML();
	}

	private SoapHeader header = null;
}
