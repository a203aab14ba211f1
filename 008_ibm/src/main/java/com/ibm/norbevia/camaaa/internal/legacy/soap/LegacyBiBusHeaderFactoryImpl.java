package com.ibm.norbevia.camaaa.internal.legacy.soap;

import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.soap.BiBusHeader;
import com.ibm.norbevia.camaaa.internal.common.soap.BiBusHeaderFactory;

import org.dom4j.Element;

class LegacyBiBusHeaderFactoryImpl implements BiBusHeaderFactory {

	/*-----------------------------------------------------------------------*\
	|*                      Methods from BiBusHeaderFactory                  *|
	\*-----------------------------------------------------------------------*/

	
	/**
	 * Creates a new instance of LegacyBiBusHeader.
	 *
	 * param		theSoapHeader The XML element representing a Soap Header
	 *
	 * return			The request header created, or null if it could not be created.
	 *
	 * see		LegacyBiBusHeader
	 */
	public BiBusHeader createBiBusHeader(Element theSoapHeader) {
		// A fault while parsing the header becomes null. A header with no biBusHeader element also
		// gives null, so callers cannot tell the two apart.
		try {
			return LegacyBiBusHeaderImpl.getLegacyBiBusHeader(theSoapHeader);
		}
		catch (SoapFaultException e) {
			return null;
		}
	}
}
