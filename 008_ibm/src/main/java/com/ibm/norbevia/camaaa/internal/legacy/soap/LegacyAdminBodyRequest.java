/*
 * Admin SOAP body for legacy query requests. getSoapBody looks up the query nodes in the envelope
 * and wraps one in this body only when exactly one is found. The private constructor sets a
 * LegacyQueryRequestImpl body entry only when that element's qualified name is BIBUS_QUERY.
 */
package com.ibm.norbevia.camaaa.internal.legacy.soap;

import com.ibm.norbevia.camaaa.internal.admin.soap.BaseAdminBodyRequest;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapBody;

import java.util.List;

import org.dom4j.Element;

public final class LegacyAdminBodyRequest extends BaseAdminBodyRequest
{
    private LegacyAdminBodyRequest(Element theBodyQueryElement)
            throws SoapFaultException
    {
        // For any other qualified name the body entry is left unset.
        if(theBodyQueryElement.getQName().equals(LegacyQueryRequestImpl.BIBUS_QUERY))
        {
            this.setSoapBodyEntry(new LegacyQueryRequestImpl(theBodyQueryElement));
        }        
    }//constructor
    public static SoapBody getSoapBody(Element theSoapEnvelope)
        throws SoapFaultException
    {
        SoapBody retval = null;
        List nodes = getQueryNodeList(theSoapEnvelope);
        // A null list, zero nodes or several nodes all give a null body.
        if(nodes != null  && nodes.size() == 1)
        {
            retval = new LegacyAdminBodyRequest((Element) nodes.get(0));
        }
        return retval;
    }
        
}
