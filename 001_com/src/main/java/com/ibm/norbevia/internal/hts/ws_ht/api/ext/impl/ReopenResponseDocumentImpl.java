/*
 * Models a reopen response document whose root is one reopenResponse element with no child
 * accessors. The root is handled like the other documents: store access is locked and
 * attachment-checked, the getter returns the first child or null, the setter writes index 0 and
 * adds it when missing, and the append always adds a new root.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.ReopenResponseDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class ReopenResponseDocumentImpl extends XmlComplexContentImpl implements ReopenResponseDocument
{
    private static final long serialVersionUID = 1L;
    
    public ReopenResponseDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    private static final QName REOPEN_RESPONSE_QNAME = new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "reopenResponse");
    
    public ReopenResponseDocument.ReopenResponse getReopenResponse()
    {
        synchronized(monitor())
        {
            check_orphaned();
            ReopenResponseDocument.ReopenResponse target = null;
            target = (ReopenResponseDocument.ReopenResponse)get_store().find_element_user(REOPEN_RESPONSE_QNAME, 0);
            if(target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    public void setReopenResponse(ReopenResponseDocument.ReopenResponse reopenResponse)
    {
        generatedSetterHelperImpl(reopenResponse, REOPEN_RESPONSE_QNAME, 0, (short) 1);
    }
    
    /**
     * A second call adds a second root, which getReopenResponse never returns.
     */
    public ReopenResponseDocument.ReopenResponse addNewReopenResponse()
    {
        synchronized(monitor())
        {
            check_orphaned();
            ReopenResponseDocument.ReopenResponse target = null;
            target = (ReopenResponseDocument.ReopenResponse)get_store().add_element_user(REOPEN_RESPONSE_QNAME);
            return target;    
        }
    }
    /**
     * Declares only a constructor, so content of the response element is reachable only through
     * the inherited general XmlObject methods.
     */
    public static class ReopenResponseImpl extends XmlComplexContentImpl implements ReopenResponseDocument.ReopenResponse
    {
        private static final long serialVersionUID = 1L;

        public ReopenResponseImpl(SchemaType sType)
        {
            super(sType);
        }
    }
}
