/*
 * Shared base for admin request bodies. It keeps the single body entry that a subclass sets during
 * construction, and it finds the query elements that sit directly under the envelope's Body.
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapBody;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapBodyEntry;
import com.ibm.norbevia.camaaa.internal.common.soap.XMLConstants;

import java.util.List;

import org.dom4j.Element;
import org.dom4j.QName;

public abstract class BaseAdminBodyRequest implements SoapBody {

    /**
     * Qualified name used to pick query elements out of the Body. Matching uses the local name and
     * the namespace.
     */
    private static final QName QUERY = QName.get("query", "bus", "http://developer.norbevia.com/schemas/bibus/3/");

    private SoapBodyEntry bodyEntry = null;

    protected BaseAdminBodyRequest() {
    }

    protected void setSoapBodyEntry(SoapBodyEntry theBodyEntry) {
        bodyEntry = theBodyEntry;
    }

    /**
     * Returns the matching children of Body in document order. The envelope must contain a Body
     * element: if it does not, soapBody is null and the elements call throws NullPointerException.
     */
    public static List getQueryNodeList(Element theSoapEnvelope) throws SoapFaultException  {
        Element soapBody=theSoapEnvelope.element(XMLConstants.SOAPENV_BODY);
        List query=soapBody.elements(QUERY);
        return query;
    }

    public SoapBodyEntry getBodyEntry() {
        return bodyEntry;
    }

}
