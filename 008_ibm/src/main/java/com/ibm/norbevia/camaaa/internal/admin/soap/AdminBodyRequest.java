/*
 * Builds a request body from a SOAP envelope. getSoapBody accepts the envelope only when its Body
 * holds exactly one query element. The private constructor then wraps that element in a
 * QueryRequestImpl if its qualified name matches BIBUS_QUERY. For any other name, the body entry
 * stays null.
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapBody;

import java.util.List;

import org.dom4j.Element;

public final class AdminBodyRequest extends BaseAdminBodyRequest {

    private AdminBodyRequest(Element theBodyChildElement) throws SoapFaultException {
        if (theBodyChildElement.getQName().equals(BaseQueryRequestImpl.BIBUS_QUERY)) {
            setSoapBodyEntry(new QueryRequestImpl(theBodyChildElement));
        }
    }

    public static SoapBody getSoapBody(Element theSoapEnvelope) throws SoapFaultException {
        SoapBody retval = null;

        List nodes = BaseAdminBodyRequest.getQueryNodeList(theSoapEnvelope);
        // An envelope with zero query elements, or with several, gives null rather than a fault.
        if ((nodes != null) && (nodes.size() == 1)) {
            retval = new AdminBodyRequest((Element) nodes.get(0));
        }

        return retval;
    }
}
