package com.ibm.norbevia.camaaa.internal.common.soap;

import org.dom4j.Element;

/**
 * SoapHeaderImpl
 * <p> 
 * Wraps a SOAP header element and its biBusHeader.
 */

public class SoapHeaderImpl implements SoapHeader {

	/**
	 * biBusHeader stays null when the element is null or is not a SOAP Header.
	 */
	public SoapHeaderImpl(Element theSoapHeader, BiBusHeaderFactory bbHdrFactory) {

		// Check to see if it is the correct type
		if (theSoapHeader != null) {
			if (theSoapHeader.getQName().equals( XMLConstants.SOAPENV_HEADER)) {
				biBusHeader = bbHdrFactory.createBiBusHeader( theSoapHeader);
			}
		}

	}


	/**
	 * getSoapHeader
	 * 
	 * @param theParentElement
	 *            , root element of a SOAP Envlope, if a SOAP header element
	 *            exists it will be created as a SoapHeader object and returned
	 * @param bbHdrFactory
	 *            factory used to create the biBusHeader
	 * @return a new SoapHeader object based on the root element passed in as
	 *         theParentElement. If a matching element for the SOAP header could
	 *         not be found in the fragment, null is returned
	 */

    static public SoapHeader getSoapHeader( Element theParentElement, BiBusHeaderFactory bbHdrFactory) {
		SoapHeader retval = null;

		// Only a direct Header child of the envelope is looked at.
		Element hdrElement = theParentElement.element( XMLConstants.SOAPENV_HEADER);
		if (hdrElement != null) {
			retval = new SoapHeaderImpl(hdrElement, bbHdrFactory);
		}
		  return retval;
	}

	public BiBusHeader getBiBusHeader() {
		return biBusHeader;
	}

	private BiBusHeader biBusHeader = null;
}
