/*
 * Shared base for admin response bodies. It keeps the request context given at construction and
 * one body entry, which a subclass sets or setFaultBodyEntry replaces with a fault. It also
 * supplies an empty Body element that declares the namespace prefixes the response content uses.
 * Subclasses implement getElement to attach the entry to that element.
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

import com.ibm.norbevia.camaaa.internal.common.soap.RequestContext;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapBodyEntry;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapBodyResponse;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapFault;
import com.ibm.norbevia.camaaa.internal.common.soap.XMLConstants;

import java.util.List;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.QName;

public abstract class BaseAdminBodyResponse extends SoapBodyResponse {

    private SoapBodyEntry bodyEntry = null;

    private final RequestContext requestContext;

    public BaseAdminBodyResponse(RequestContext theRequestContext) {
        requestContext = theRequestContext;
    }

    /**
     * Returns null when the envelope has no Body, and otherwise the query children, which may be
     * an empty list. Elements are matched by local name and namespace.
     */
    protected static List<?> getQueryNodeList(Element theSoapEnvelope) {
        Element soapBody=theSoapEnvelope.element(XMLConstants.SOAPENV_BODY);
        if(soapBody!=null){
        return soapBody.elements(QName.get("query", "http://developer.norbevia.com/schemas/bibus/3/"));
        }
        return null;
    }
    
    public SoapBodyEntry getBodyEntry() {
        return bodyEntry;
    }

    /**
     * Creates a new detached Body element on each call. It declares the bus, SOAP-ENC and xsi
     * prefixes so that child attributes such as xsi:type and SOAP-ENC:arrayType, and arrayType
     * values such as "bus:baseClass[3]", resolve under it.
     */
    protected Element getBogyElement() {
        final Element bodyElement = DocumentHelper.createElement(SoapBodyResponse.SOAPENV_BODY);
        bodyElement.add(new org.dom4j.Namespace("bus", "http://developer.norbevia.com/schemas/bibus/3/"));
        bodyElement.add(new org.dom4j.Namespace("SOAP-ENC", "http://schemas.xmlsoap.org/soap/encoding/"));
        bodyElement.add(new org.dom4j.Namespace("xsi", "http://www.w3.org/2001/XMLSchema-instance"));
        return bodyElement;
    }

    public abstract Element getElement();

    protected RequestContext getRequestContext() {
        return requestContext;
    }

    protected void setBodyEntry(SoapBodyEntry theBodyEntry) {
        bodyEntry = theBodyEntry;
    }

    /**
     * Overwrites whatever entry the subclass set, so getElement serializes the fault instead.
     */
    public void setFaultBodyEntry(SoapFault theSoapFault) {
        bodyEntry = theSoapFault;
    }

}
