/*
 * Builds the response body for a query request. getSoapBody finds the single query element in the
 * request envelope, and the constructor parses it into a QueryRequestImpl, builds a
 * QueryResponseImpl from it with the request context, and stores that as the body entry.
 * getElement later renders the entry into a new Body element, either as the query response's root
 * element or as a serialized fault. A call to setFaultBodyEntry before rendering therefore
 * replaces the query response with a fault.
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.service.XMLSerializer;
import com.ibm.norbevia.camaaa.internal.common.soap.RequestContext;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapBodyEntry;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapBodyResponse;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapFault;

import java.util.List;

import org.dom4j.Element;

public final class AdminBodyResponse extends BaseAdminBodyResponse {

    private AdminBodyResponse(Element theBodyChildElementTemplate, RequestContext theRequestContext) {
        super(theRequestContext);
        // Elements with any other name leave the body entry null, and getElement then throws.
        if (theBodyChildElementTemplate.getQName().equals(BaseQueryRequestImpl.BIBUS_QUERY)) {
            try {
                QueryRequestImpl request = new QueryRequestImpl(theBodyChildElementTemplate);
                QueryResponseImpl response = new QueryResponseImpl(request, theRequestContext);
                setBodyEntry(response);
            } catch (SoapFaultException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static SoapBodyResponse getSoapBody(
        Element theSoapEnvelope,
        RequestContext theRequestContext) {
        SoapBodyResponse retval = null;

        List nodes = BaseAdminBodyResponse.getQueryNodeList(theSoapEnvelope);
        // Returns null when the envelope has no Body or the query count is not exactly one.
        if ((nodes != null) && (nodes.size() == 1)) {
            retval = new AdminBodyResponse((Element) nodes.get(0), theRequestContext);
        }

        return retval;
    }

    /**
     * Builds a new Body element on each call and adds one child for the entry. Any other entry,
     * including a null entry, ends in the "Invalid type" exception.
     */
    public Element getElement() {
        Element bodyElement = getBogyElement();
        RequestContext requestContext = getRequestContext();

        final SoapBodyEntry bodyEntry = getBodyEntry();
        if (bodyEntry instanceof QueryResponseImpl) {
            QueryResponseImpl response = (QueryResponseImpl) bodyEntry;
            bodyElement.add(response.getRootElement());
        } else if (bodyEntry instanceof SoapFault) {
            bodyElement.add(XMLSerializer.serialize((SoapFault)bodyEntry, requestContext));
        } else {
            throw new RuntimeException("Invalid type");
        }

        return bodyElement;
    }
}
