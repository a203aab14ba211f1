/*
 * Wraps a document whose top-level setPriority element holds two children: an identifier typed as
 * anyURI, and a priority typed as a non-negative integer. The outer class reads, replaces or
 * appends that element. The nested class exposes each child in two forms: plain Java values
 * (String and BigInteger), and the schema-typed XmlBeans nodes that the x-prefixed methods use.
 * Every accessor locks the shared monitor and checks that the object is still attached before it
 * reads or writes the store. The setters reuse the first matching child or create it, so repeated
 * writes do not multiply children.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetPriorityDocument;

import java.math.BigInteger;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlAnyURI;
import org.apache.xmlbeans.XmlNonNegativeInteger;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML setPriority(@http://www.example.org/WS-HT/api/xsd).
 *
 * This is a complex type.
 */
public class SetPriorityDocumentImpl extends XmlComplexContentImpl implements SetPriorityDocument
{
    private static final long serialVersionUID = 1L;
    
    public SetPriorityDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Lookups and appends of the outer element both rely on this qualified name.
     */
    private static final QName SETPRIORITY$0 = 
        new QName("http://www.example.org/WS-HT/api/xsd", "setPriority");
    
    
    /**
     * Gets the "setPriority" element
     */
    @Override
    public SetPriorityDocument.SetPriority getSetPriority()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SetPriorityDocument.SetPriority target = null;
            // Takes the first matching child; the result is null when the document has none.
            target = (SetPriorityDocument.SetPriority)get_store().find_element_user(SETPRIORITY$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "setPriority" element
     */
    @Override
    public void setSetPriority(SetPriorityDocument.SetPriority setPriority)
    {
        // Replaces the content at index 0, or creates the element when it is absent, so the
        // document keeps a single setPriority element.
        generatedSetterHelperImpl(setPriority, SETPRIORITY$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "setPriority" element
     */
    @Override
    public SetPriorityDocument.SetPriority addNewSetPriority()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SetPriorityDocument.SetPriority target = null;
            // Adds another setPriority element even when one already exists, and returns it empty.
            target = (SetPriorityDocument.SetPriority)get_store().add_element_user(SETPRIORITY$0);
            return target;
        }
    }
    /**
     * An XML setPriority(@http://www.example.org/WS-HT/api/xsd).
     *
     * This is a complex type.
     */
    public static class SetPriorityImpl extends XmlComplexContentImpl implements SetPriorityDocument.SetPriority
    {
        private static final long serialVersionUID = 1L;
        
        public SetPriorityImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Both child names share the outer element's namespace; this class only ever reads or
         * writes the first child of each name.
         */
        private static final QName IDENTIFIER$0 = 
            new QName("http://www.example.org/WS-HT/api/xsd", "identifier");
        private static final QName PRIORITY$2 = 
            new QName("http://www.example.org/WS-HT/api/xsd", "priority");
        
        
        /**
         * Gets the "identifier" element
         */
        @Override
        public String getIdentifier()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(IDENTIFIER$0, 0);
                // An absent identifier yields null rather than an empty string, so a missing child
                // can be told apart from an empty one.
                if (target == null)
                {
                    return null;
                }
                // Returns the element's lexical text as stored, without turning it into a URI
                // object.
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "identifier" element
         */
        @Override
        public XmlAnyURI xgetIdentifier()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnyURI target = null;
                // Unlike getIdentifier, this returns the typed node itself, or null when absent;
                // changes made through that node act on this document's child.
                target = (XmlAnyURI)get_store().find_element_user(IDENTIFIER$0, 0);
                return target;
            }
        }
        
        /**
         * Sets the "identifier" element
         */
        @Override
        public void setIdentifier(String identifier)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(IDENTIFIER$0, 0);
                // The child is created on the first write, so the setter also works on a fresh
                // empty element, such as one returned by addNewSetPriority.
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
        @Override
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
                // set copies the argument's value into this document's own node instead of
                // attaching the argument object.
                target.set(identifier);
            }
        }
        
        /**
         * Gets the "priority" element
         */
        @Override
        public BigInteger getPriority()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(PRIORITY$2, 0);
                // A missing priority gives null, not zero, so zero stays a real priority value.
                if (target == null)
                {
                    return null;
                }
                // Parses the element text into a number; for example, text "5" comes back as
                // BigInteger 5.
                return target.getBigIntegerValue();
            }
        }
        
        /**
         * Gets (as xml) the "priority" element
         */
        @Override
        public XmlNonNegativeInteger xgetPriority()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlNonNegativeInteger target = null;
                // The typed node carries the nonNegativeInteger schema type, so callers can
                // validate it or read its lexical form.
                target = (XmlNonNegativeInteger)get_store().find_element_user(PRIORITY$2, 0);
                return target;
            }
        }
        
        /**
         * Sets the "priority" element
         */
        @Override
        public void setPriority(BigInteger priority)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(PRIORITY$2, 0);
                // If no priority child exists yet, one is appended before the value is written.
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(PRIORITY$2);
                }
                // Stores the number as element text; BigInteger 5 becomes "5", which getPriority
                // reads back as 5.
                target.setBigIntegerValue(priority);
            }
        }
        
        /**
         * Sets (as xml) the "priority" element
         */
        @Override
        public void xsetPriority(XmlNonNegativeInteger priority)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlNonNegativeInteger target = null;
                target = (XmlNonNegativeInteger)get_store().find_element_user(PRIORITY$2, 0);
                if (target == null)
                {
                    target = (XmlNonNegativeInteger)get_store().add_element_user(PRIORITY$2);
                }
                // Copies the typed argument's value into the existing or newly added priority
                // child.
                target.set(priority);
            }
        }
    }
}
