package com.ibm.norbevia.camaaa.internal.common.soap;

import com.ibm.norbevia.camaaa.internal.admin.soap.AdminBodyResponse;
import com.ibm.norbevia.camaaa.internal.auth.soap.AuthBodyResponse;

import org.dom4j.Element;
import org.dom4j.QName;

/**
 * The body of a response: the entry answering the request (or the fault that replaced it) and
 * the SOAP Body element written for it.
 */
public abstract class SoapBodyResponse implements SoapBody
{
    public static final QName SOAPENV_BODY = XMLConstants.SOAPENV_BODY;

    /**
     * The body of the response to a request envelope: an authentication response when the
     * request is an authentication request (in its body or its header), else a query response.
     */
    public static SoapBodyResponse getSoapBodyResponse(Element theSoapEnvelope, RequestContext theRequestContext)
    {
        // Authentication is tried first. The query response replaces it only when there is no
        // authentication response or its entry is null.
        SoapBodyResponse response = AuthBodyResponse.getSoapBody(theSoapEnvelope, theRequestContext);
        if (response == null || response.getBodyEntry() == null)
        {
            SoapBodyResponse query = AdminBodyResponse.getSoapBody(theSoapEnvelope, theRequestContext);
            // When there is no query response either, the authentication response is kept as it
            // is, even with a null entry, or null is returned.
            if (query != null)
            {
                response = query;
            }
        }
        return response;
    }

    public abstract Element getElement();

    /**
     * Replaces the response's entry with the fault.
     */
    public abstract void setFaultBodyEntry(SoapFault theSoapFault);
}
