/*
 * Builds a SOAP Body for a legacy header response that holds either a LegacyAuthQueryResponseImpl
 * or a SoapFault. The constructor starts with a query response over a one-slot result array.
 * setFaultBodyEntry swaps in a fault, and getElement serializes whichever entry is held into a
 * fresh Body element.
 */
package com.ibm.norbevia.camaaa.internal.legacy.soap;

import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult;
import com.ibm.norbevia.camaaa.internal.common.service.XMLSerializer;
import com.ibm.norbevia.camaaa.internal.common.soap.RequestContext;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapBodyEntry;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapBodyResponse;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapFault;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;

public final class LegacyHeaderResponse  extends SoapBodyResponse{

	
	 /*-----------------------------------------------------------------------*\
     |*                             Instance Variables                        *|
     \*-----------------------------------------------------------------------*/

    private SoapBodyEntry bodyEntry;
    
    // Used to convert the response object into appropriate
    // legacy compatible XML
    private final RequestContext requestContext;
    
    /**
     * Package Constructor
     */
    LegacyHeaderResponse(RequestContext theRequestContext) {
    	requestContext = theRequestContext;
    	// The result array has one slot, which starts null.
    	bodyEntry = new LegacyAuthQueryResponseImpl(new QueryResult[1], requestContext);
    }
  
    /* (non-Javadoc)
	 * @see com.ibm.norbevia.camaaa.internal.common.soap.SoapBodyResponse#getBodyEntry()
	 */
	public SoapBodyEntry getBodyEntry() {
		return bodyEntry;
	}
	
    
  
	/* (non-Javadoc)
	 * @see com.ibm.norbevia.camaaa.internal.common.soap.SoapBodyResponse#getElement()
	 */
	public Element getElement() {
		Element bodyElement = DocumentHelper.createElement(SoapBodyResponse.SOAPENV_BODY);
		// Declares the bus, SOAP-ENC and xsi prefixes on the Body so the serialized query result,
		// which writes xsi:type SOAP-ENC:Array, can resolve them.
		bodyElement.add(new Namespace("bus", "http://developer.norbevia.com/schemas/bibus/3/"));
		bodyElement.add(new Namespace("SOAP-ENC", "http://schemas.xmlsoap.org/soap/encoding/"));
		bodyElement.add(new Namespace("xsi", "http://www.w3.org/2001/XMLSchema-instance"));
		// Each call builds a new Body element, so calling getElement twice serializes the entry
		// twice into separate trees.
		if (bodyEntry instanceof LegacyAuthQueryResponseImpl) {
			LegacyAuthQueryResponseImpl response = (LegacyAuthQueryResponseImpl)bodyEntry;
			bodyElement.add(response.getRootElement());
			
		}
		else if (bodyEntry instanceof SoapFault) {
			bodyElement.add(XMLSerializer.serialize((SoapFault)bodyEntry, requestContext));
		}
		else {
			// Reached if setFaultBodyEntry was given null, since null matches neither instanceof
			// test.
			throw new RuntimeException("Invalid type");
		}
		return bodyElement;
	}

	/* (non-Javadoc)
	 * @see com.ibm.norbevia.camaaa.internal.common.soap.SoapBodyResponse#setFaultBodyEntry()
	 */
	public void setFaultBodyEntry(SoapFault theSoapFault) {
		// Replaces the query response; nothing in this class restores it.
		bodyEntry = theSoapFault;
	}

}
