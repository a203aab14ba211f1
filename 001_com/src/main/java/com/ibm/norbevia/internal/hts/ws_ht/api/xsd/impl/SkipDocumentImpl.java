/*
 * Wraps an XML document whose root is the skip element, which carries one identifier child of XML
 * Schema type anyURI. The outer type reads, replaces or appends that root in the instance's XML
 * store. The nested type reads and writes the identifier either as a plain string or as a typed
 * XmlAnyURI value. Every accessor that locks first takes the store's monitor and checks that the
 * object is still attached, so such calls on one document run one at a time and calls on a
 * detached object fail.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlAnyURI;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class SkipDocumentImpl extends XmlComplexContentImpl implements SkipDocument
{
    private static final long serialVersionUID = 1L;
    
    public SkipDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified name of the root element, shared by the getter, setter and add method below.
     */
    private static final QName SKIP$0 = 
        new QName("http://www.example.org/WS-HT/api/xsd", "skip");
    
    
    /**
     * Gets the "skip" element
     */
    public SkipDocument.Skip getSkip()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SkipDocument.Skip target = null;
            // Looks up the first skip child only; any further ones appended by addNewSkip are
            // ignored here.
            target = (SkipDocument.Skip) get_store().find_element_user(SKIP$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "skip" element
     */
    public void setSkip(SkipDocument.Skip skip)
    {
        // Kind 1 selects the single-element case: the first skip element is reused if present,
        // otherwise created, before taking the argument's content.
        generatedSetterHelperImpl(skip, SKIP$0, 0, (short) 1);
    }
    
    /**
     * Appends and returns a new empty "skip" element
     */
    public SkipDocument.Skip addNewSkip()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SkipDocument.Skip target = null;
            // Always appends, so calling this twice leaves two skip elements, and getSkip keeps
            // returning the first.
            target = (SkipDocument.Skip) get_store().add_element_user(SKIP$0);
            return target;
        }
    }
    /**
     * An XML skip(@http://www.example.org/WS-HT/api/xsd).
     *
     * This is an complex type.
     */
    public static class SkipImpl extends XmlComplexContentImpl implements SkipDocument.Skip
    {
        private static final long serialVersionUID = 1L;
        
        public SkipImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Name of the identifier child inside skip, used by all four identifier accessors so they
         * address the same element.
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
                // Viewed as a SimpleValue so the text can be read without depending on the anyURI
                // type.
                target = (SimpleValue) get_store().find_element_user(IDENTIFIER$0, 0);
                if (target == null)
                {
                    return null;
                }
                // Returns the element's lexical text; a missing element gives null rather than an
                // empty string.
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
                target = (XmlAnyURI) get_store().find_element_user(IDENTIFIER$0, 0);
                // Typed view of the same element; null when absent, since no element is created on
                // read.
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
                target = (SimpleValue) get_store().find_element_user(IDENTIFIER$0, 0);
                // Reuses the existing identifier when present, so repeated sets replace the text
                // instead of adding elements.
                if (target == null)
                {
                    target = (SimpleValue) get_store().add_element_user(IDENTIFIER$0);
                }
                // A null argument is passed through to the store as is.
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
                target = (XmlAnyURI) get_store().find_element_user(IDENTIFIER$0, 0);
                if (target == null)
                {
                    // Creates the identifier only when missing, so at most one is ever added by
                    // this method.
                    target = (XmlAnyURI) get_store().add_element_user(IDENTIFIER$0);
                }
                // Gives the existing element the value of the argument.
                target.set(identifier);
            }
        }
    }
}
