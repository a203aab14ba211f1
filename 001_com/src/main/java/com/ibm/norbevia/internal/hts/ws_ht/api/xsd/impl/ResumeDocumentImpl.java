/*
 * Wraps an XML document whose root is the resume element, whose nested implementation exposes one
 * identifier child of schema type anyURI. The root accessors follow the same pattern as the other
 * request documents: read the first root, write into it through the setter helper, or append a new
 * one. The identifier can be read or written as a plain String or as a typed XmlAnyURI, and all
 * four forms act on the same first identifier element. Every accessor that locks does so on the
 * object's monitor, then checks for orphaning before it uses the store.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ResumeDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlAnyURI;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class ResumeDocumentImpl extends XmlComplexContentImpl implements ResumeDocument
{
    private static final long serialVersionUID = 1L;
    
    public ResumeDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    private static final QName RESUME$0 = 
        new QName("http://www.example.org/WS-HT/api/xsd","resume");
    
    
    /**
     * Gets the "resume" element
     */
    public ResumeDocument.Resume getResume()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ResumeDocument.Resume target = null;
            // Looks up only the first resume child; null means the document has no root yet.
            target = (ResumeDocument.Resume)get_store().find_element_user(RESUME$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "resume" element
     */
    public void setResume(ResumeDocument.Resume resume)
    {
        // Index 0 with kind code 1 makes the helper write into the existing resume root or create
        // it first.
        generatedSetterHelperImpl(resume, RESUME$0, 0, (short)1);
    }
    
    /**
     * Appends and returns a new empty "resume" element
     */
    public ResumeDocument.Resume addNewResume()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ResumeDocument.Resume target = null;
            // Appends unconditionally, so a second call yields two resume elements, and getResume
            // keeps returning the first.
            target = (ResumeDocument.Resume)get_store().add_element_user(RESUME$0);
            return target;
        }
    }
    /**
     * An XML resume(http://www.example.org/WS-HT/api/xsd).
     *
     * This is a complex type.
     */
    public static class ResumeImpl extends XmlComplexContentImpl implements ResumeDocument.Resume
    {
        private static final long serialVersionUID = 1L;
        
        public ResumeImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * All four identifier accessors share this name, so the String and XmlAnyURI forms always
         * address the same element.
         */
        private static final QName IDENTIFIER$0 = 
            new QName("http://www.example.org/WS-HT/api/xsd","identifier");
        
        
        /**
         * Gets the "identifier" element
         */
        public String getIdentifier()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Reads through SimpleValue to get the text; an absent identifier gives null, not
                // an empty string.
                target = (SimpleValue)get_store().find_element_user(IDENTIFIER$0, 0);
                if (target == null)
                {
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
                // Returns the typed element itself, or null when it is absent; unlike the setters
                // it never creates one.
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
                // Find-or-create reuses the first identifier, so calling setIdentifier("a") then
                // setIdentifier("b") leaves a single element holding "b" rather than two.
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
                    // Creates the element only when it is missing, matching setIdentifier, so both
                    // setters keep at most one identifier written by this class.
                    target = (XmlAnyURI)get_store().add_element_user(IDENTIFIER$0);
                }
                target.set(identifier);
            }
        }
    }
}
