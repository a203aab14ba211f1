/*
 * Binds one responseOperation element in the WS-HT ext namespace to Java code. The outer type
 * exposes it both as a plain String and as the typed ResponseOperation holder. The nested
 * ResponseOperationImpl is that holder, a string-valued simple type. Each accessor locks the
 * object's monitor and checks that the object is still attached. It then works on the first
 * element with this qualified name in the backing store.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.ResponseOperationDocument;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class ResponseOperationDocumentImpl extends XmlComplexContentImpl
    implements ResponseOperationDocument
{
    private static final long serialVersionUID = 1L;

    public ResponseOperationDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Shared by all four accessors. A mismatch with the stored element's namespace or name makes
     * getters return null and setters append a second element.
     */
    private static final javax.xml.namespace.QName RESPONSEOPERATION$0
        = new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "responseOperation");

    
    /**
     * Gets the "responseOperation" element
     */
    public String getResponseOperation()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(RESPONSEOPERATION$0, 0);
            // Missing element gives null, not an empty string, so absence and an empty value stay
            // distinguishable.
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "responseOperation" element
     */
    public ResponseOperation xgetResponseOperation()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ResponseOperation target = null;
            // Returns the typed holder, or null when the element is absent, without creating
            // anything.
            target = (ResponseOperation)get_store().find_element_user(RESPONSEOPERATION$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "responseOperation" element
     */
    public void setResponseOperation(String responseOperation)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(RESPONSEOPERATION$0, 0);
            // First set appends the element. Every later set finds it at index 0 and overwrites
            // it, so two calls still leave a single element.
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(RESPONSEOPERATION$0);
            }
            target.setStringValue(responseOperation);
        }
    }
    
    /**
     * Sets (as xml) the "responseOperation" element
     */
    public void xsetResponseOperation(ResponseOperation responseOperation)
    {
        synchronized (monitor())
        {
            check_orphaned();
            ResponseOperation target = null;
            target = (ResponseOperation)get_store().find_element_user(RESPONSEOPERATION$0, 0);
            if (target == null)
            {
                target = (ResponseOperation)get_store().add_element_user(RESPONSEOPERATION$0);
            }
            // set copies its value from the argument into the element that was found or created
            // above.
            target.set(responseOperation);
        }
    }
    /**
     * An XML responseOperation element.
     *
     * This is an atomic type that is a restriction of
     * org.apache.xmlbeans.XmlString
     */
    public static class ResponseOperationImpl extends JavaStringHolderEx implements ResponseOperation
    {
        private static final long serialVersionUID = 1L;

        public ResponseOperationImpl(SchemaType sType)
        {
            // Public construction always passes false to the base class, while the protected
            // constructor forwards the caller's flag.
            super(sType, false);
        }
        
        protected ResponseOperationImpl(SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
