/*
 * Models a reassign response document whose root is a single reassignResponse element with no
 * accessors of its own. Root access runs under the object's monitor after an attachment check. The
 * getter returns the first matching child or null, the setter writes index 0 and adds it when
 * missing, and addNewReassignResponse always appends.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.ReassignResponseDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class ReassignResponseDocumentImpl extends XmlComplexContentImpl implements ReassignResponseDocument{
    private static final long serialVersionUID = 1L;
    
    public ReassignResponseDocumentImpl(SchemaType sType) 
    {
        super(sType);
    }
    
    private static final QName REASSIGN_RESPONSE_QNAME = new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "reassignResponse");
    
    public ReassignResponseDocument.ReassignResponse getReassignResponse()
    {
        synchronized(monitor())
        {
            check_orphaned();
            ReassignResponseDocument.ReassignResponse target = null;
            target = (ReassignResponseDocument.ReassignResponse)get_store().find_element_user(REASSIGN_RESPONSE_QNAME, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    public void setReassignResponse(ReassignResponseDocument.ReassignResponse reassignResponse)
    {
        generatedSetterHelperImpl(reassignResponse, REASSIGN_RESPONSE_QNAME, 0, (short) 1);
    }
    
    /**
     * A second call leaves two roots, and getReassignResponse keeps returning the first.
     */
    public ReassignResponseDocument.ReassignResponse addNewReassignResponse()
    {
        synchronized(monitor())
        {
            check_orphaned();
            ReassignResponseDocument.ReassignResponse target = null;
            target = (ReassignResponseDocument.ReassignResponse)get_store().add_element_user(REASSIGN_RESPONSE_QNAME);
            return target;
        }
    }
    /**
     * Declares no accessors, so any content of the response element is reachable only through the
     * general XmlObject methods it inherits.
     */
    public static class ReassignResponseImpl extends XmlComplexContentImpl implements ReassignResponseDocument.ReassignResponse
    {
        private static final long serialVersionUID = 1L;

        public ReassignResponseImpl(SchemaType sType)
        {
            super(sType);
        }
        
    }
}
