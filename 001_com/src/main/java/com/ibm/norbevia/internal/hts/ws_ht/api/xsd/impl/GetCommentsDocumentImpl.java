/*
 * Wraps an XML document whose root is a getComments element carrying one identifier child typed as
 * anyURI. The outer class reads, replaces or appends the root. The nested class reads the
 * identifier either as plain text or as a typed XmlAnyURI node, and writes it the same two ways.
 * Each identifier access takes the monitor() lock and calls check_orphaned() first. The setters
 * create the identifier when it is missing, so a newly added getComments needs only one set call.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlAnyURI;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class GetCommentsDocumentImpl extends XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsDocument
{

	private static final long serialVersionUID = 1L;

	public GetCommentsDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Root element name. The store matches it on namespace and local name, and on a mismatch
     * getGetComments returns null.
     */
    private static final QName GET_COMMENTS$0 = 
        new QName("http://www.example.org/WS-HT/api/xsd", "getComments");
    
    
    /**
     * Gets the "getComments" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsDocument.GetComments getGetComments()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsDocument.GetComments target = null;
            // Index 0 picks the first getComments child, and the store gives null when there is
            // none.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsDocument.GetComments)get_store().find_element_user(GET_COMMENTS$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "getComments" element
     */
    public void setGetComments(com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsDocument.GetComments getComments)
    {
        // Reuses the existing root element, or creates it if missing, and copies the argument's
        // contents into it rather than attaching the argument object.
        generatedSetterHelperImpl(getComments, GET_COMMENTS$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "getComments" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsDocument.GetComments addNewGetComments()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsDocument.GetComments target = null;
            // Appends even when a getComments element is already present. Reads still see only the
            // first one.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsDocument.GetComments)get_store().add_element_user(GET_COMMENTS$0);
            return target;
        }
    }
    /**
     * An XML getComments(@http://www.example.org/WS-HT/api/xsd).
     *
     * This is a complex type.
     */
    public static class GetCommentsImpl extends XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsDocument.GetComments
    {

		private static final long serialVersionUID = 1L;

		public GetCommentsImpl(SchemaType sType)
        {
            super(sType);
        }

        /**
         * The only child name this type reads or writes. Every accessor below looks up the first
         * element with this name.
         */
        private static final QName IDENTIFIER$0 = 
            new QName("http://www.example.org/WS-HT/api/xsd", "identifier");
        
        /**
         * Gets the "identifier" element
         */
        public String getIdentifier()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // The element is read through its SimpleValue view, so its text comes back without
                // going through anyURI typing.
                target = (SimpleValue)get_store().find_element_user(IDENTIFIER$0, 0);
                if (target == null)
                {
                    // A missing identifier yields null, which callers can tell apart from an empty
                    // identifier element.
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "identifier" element
         */
        public XmlAnyURI xgetIdentifier()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnyURI target = null;
                // Returns the live typed node or null. Changing the returned object changes this
                // document.
                target = (XmlAnyURI)get_store().find_element_user(IDENTIFIER$0, 0);
                return target;
            }
        }
        
        /**
         * Sets the "identifier" element
         */
        public void setIdentifier(String identifier)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(IDENTIFIER$0, 0);
                // Appending only when the lookup fails keeps a single identifier created by this
                // method. Repeated calls rewrite the first one's text.
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(IDENTIFIER$0);
                }
                target.setStringValue(identifier);
            }
        }
        
        /**
         * Sets (as xml) the "identifier" element
         */
        public void xsetIdentifier(XmlAnyURI identifier)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnyURI target = null;
                target = (XmlAnyURI)get_store().find_element_user(IDENTIFIER$0, 0);
                if (target == null)
                {
                    target = (XmlAnyURI)get_store().add_element_user(IDENTIFIER$0);
                }
                // set copies the value from the caller's node into the stored element, so the two
                // stay independent afterwards.
                target.set(identifier);
            }
        }
    }
}
