package com.ibm.norbevia.camaaa.internal.legacy.soap;

import com.ibm.norbevia.camaaa.internal.admin.soap.BaseAdminBodyResponse;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.service.XMLSerializer;
import com.ibm.norbevia.camaaa.internal.common.soap.RequestContext;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapBody;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapBodyEntry;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapFault;

import java.util.List;

import org.dom4j.Element;

/**
 * Admin body response for the legacy provider. Only a bibus query element in the request gets a
 * body entry built here.
 */
public final class LegacyAdminBodyResponse extends BaseAdminBodyResponse {
	
	
	private LegacyAdminBodyResponse(Element theBodyChildElementTemplate, RequestContext theRequestContext) {
		super(theRequestContext);
		// Any other element sets no body entry in this constructor.
		if (theBodyChildElementTemplate.getQName().equals(LegacyQueryRequestImpl.BIBUS_QUERY)) {
			try {
				LegacyQueryRequestImpl request = new LegacyQueryRequestImpl(theBodyChildElementTemplate);
				LegacyQueryResponseImpl response = new LegacyQueryResponseImpl(request, theRequestContext);
				super.setBodyEntry(response);
			}
			catch (SoapFaultException e) {
				// The constructor declares no checked exception, so a fault while reading the
				// query is rethrown unchecked.
				throw new RuntimeException(e);
			}
		}
	}
	
	
	/**
	 * Constructs a reference to a LegacyAdminBodyResponse Object from an
	 * XML Document element representing a Soap Envelope.
	 *
	 * @param	theSoapEnvelope The XML element representing a Soap Envelope
	 * @param	requestContext The context of the current request
	 * @return	The response body, or null if the envelope does not hold exactly one query
	 *
	 * @see	LegacyAdminBodyResponse
	 */
	 
	 public static SoapBody getSoapBody(Element theSoapEnvelope, RequestContext requestContext)
	 {
		SoapBody retval = null;
		
		List nodes = BaseAdminBodyResponse.getQueryNodeList(theSoapEnvelope);
		
		// No query node, or more than one, gives null. Only a single query is answered.
		if ((nodes != null) && (nodes.size() == 1))
		{
			retval = new LegacyAdminBodyResponse((Element)nodes.get(0), requestContext);
		}
		
		return retval;
	}
	
	
	
    /**
     * Returns the XML element representing the response Soap Body.
     *
     * @return The Soap Body element holding the query response or the fault
     */
	public Element getElement() {
		Element bodyElement = getBogyElement();
		
		RequestContext requestContext = getRequestContext();
		SoapBodyEntry bodyEntry = getBodyEntry();
		// The body gets exactly one child: the query response or the serialized fault. Any other
		// entry type is rejected.
		if (bodyEntry instanceof LegacyQueryResponseImpl) {
			LegacyQueryResponseImpl response = (LegacyQueryResponseImpl)bodyEntry;
			bodyElement.add(response.getRootElement());
		}
		else if (bodyEntry instanceof SoapFault) {
			bodyElement.add(XMLSerializer.serialize((SoapFault)bodyEntry, requestContext));
		}
		else {
			throw new RuntimeException("Invalid type");
		}
		return bodyElement;
	}
	
}
