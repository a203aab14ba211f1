/*
 * Binds one responseAction element in the WS-HT ext namespace to Java code. The outer type reads
 * and writes this element either as a plain String or as the typed ResponseAction holder. The
 * nested ResponseActionImpl is that holder, a URI-valued simple type. Every accessor takes the
 * object's monitor and checks that the object is still attached. It then looks the element up by
 * qualified name at index 0 in the backing store.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.ResponseActionDocument;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaUriHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class ResponseActionDocumentImpl extends XmlComplexContentImpl
    implements ResponseActionDocument
{
    private static final long serialVersionUID = 1L;

    public ResponseActionDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Qualified name used by all four accessors. If the namespace or local name differs from what
     * the store holds, getters return null and setters add a separate element.
     */
    private static final javax.xml.namespace.QName RESPONSEACTION$0
        = new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "responseAction");

    
    /**
     * Gets the "responseAction" element
     */
    public String getResponseAction()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(RESPONSEACTION$0, 0);
            // An absent element yields null rather than an empty string, so callers can tell "not
            // present" from "present but empty".
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "responseAction" element
     */
    public ResponseAction xgetResponseAction()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ResponseAction target = null;
            // No null check is needed here because the cast of a missing element simply returns
            // null to the caller.
            target = (ResponseAction)get_store().find_element_user(RESPONSEACTION$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "responseAction" element
     */
    public void setResponseAction(String responseAction)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(RESPONSEACTION$0, 0);
            // Creates the element on the first set. Later sets find it at index 0 and overwrite
            // it, so repeated calls still leave exactly one element.
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(RESPONSEACTION$0);
            }
            target.setStringValue(responseAction);
        }
    }
    
    /**
     * Sets (as xml) the "responseAction" element
     */
    public void xsetResponseAction(ResponseAction responseAction)
    {
        synchronized (monitor())
        {
            check_orphaned();
            ResponseAction target = null;
            target = (ResponseAction)get_store().find_element_user(RESPONSEACTION$0, 0);
            if (target == null)
            {
                target = (ResponseAction)get_store().add_element_user(RESPONSEACTION$0);
            }
            // The element kept in the store is the one located or created just above; set only
            // takes its value from the argument.
            target.set(responseAction);
        }
    }
    /**
     * An XML responseAction element.
     *
     * This is an atomic type that is a restriction of
     * org.apache.xmlbeans.XmlAnyURI
     */
    public static class ResponseActionImpl extends JavaUriHolderEx implements ResponseAction
    {
        private static final long serialVersionUID = 1L;

        public ResponseActionImpl(SchemaType sType)
        {
            // The public constructor fixes the base-class flag to false, while the protected one
            // lets subclasses pass their own value.
            super(sType, false);
        }
        
        protected ResponseActionImpl(SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
