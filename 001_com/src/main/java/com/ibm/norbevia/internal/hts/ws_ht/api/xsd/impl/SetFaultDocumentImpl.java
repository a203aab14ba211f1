/*
 * Wraps an XML document whose root is setFault, whose nested implementation carries three
 * children: an anyURI identifier, an NCName faultName and free-form faultData. The root accessors
 * read the first setFault, write into it through the setter helper, or append a new one.
 * identifier and faultName each offer a String form and a typed XmlBeans form that act on the same
 * first child, and their setters find the child or create it. faultData is handled as a whole
 * element, with get, set and append, and has no String form. Each accessor except the
 * setter-helper methods locks the object's monitor and checks for orphaning before touching the
 * store.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlAnyURI;
import org.apache.xmlbeans.XmlNCName;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class SetFaultDocumentImpl extends XmlComplexContentImpl implements SetFaultDocument
{
    private static final long serialVersionUID = 1L;
    
    public SetFaultDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Every root lookup and append uses this name, so it has to match the schema's setFault
     * element exactly.
     */
    private static final QName SETFAULT$0 = 
        new QName("http://www.example.org/WS-HT/api/xsd","setFault");
    
    
    /**
     * Gets the "setFault" element
     */
    public SetFaultDocument.SetFault getSetFault()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SetFaultDocument.SetFault target = null;
            // Only the first setFault child is read; null signals an empty document.
            target = (SetFaultDocument.SetFault)get_store().find_element_user(SETFAULT$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "setFault" element
     */
    public void setSetFault(SetFaultDocument.SetFault setFault)
    {
        // Index 0 with kind code 1 makes the helper write into the first setFault or create it
        // when none exists.
        generatedSetterHelperImpl(setFault, SETFAULT$0, 0, (short)1);
    }
    
    /**
     * Appends and returns a new empty "setFault" element
     */
    public SetFaultDocument.SetFault addNewSetFault()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SetFaultDocument.SetFault target = null;
            // Appends every time, so calling this on a document that already has a root gives two,
            // and getSetFault still sees the first.
            target = (SetFaultDocument.SetFault)get_store().add_element_user(SETFAULT$0);
            return target;
        }
    }
    /**
     * An XML setFault(http://www.example.org/WS-HT/api/xsd).
     *
     * This is a complex type.
     */
    public static class SetFaultImpl extends XmlComplexContentImpl implements SetFaultDocument.SetFault
    {
        private static final long serialVersionUID = 1L;
        
        public SetFaultImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Shared by the four identifier accessors, so String and XmlAnyURI reads and writes hit
         * the same element.
         */
        private static final QName IDENTIFIER$0 = 
            new QName("http://www.example.org/WS-HT/api/xsd","identifier");
        /**
         * Used by both faultName getters and setters; the typed forms see the value as an
         * XmlNCName.
         */
        private static final QName FAULTNAME$2 = 
            new QName("http://www.example.org/WS-HT/api/xsd","faultName");
        /**
         * faultData is stored as an untyped XmlObject, so the accessors below accept any element
         * content.
         */
        private static final QName FAULTDATA$4 = 
            new QName("http://www.example.org/WS-HT/api/xsd","faultData");
        
        
        /**
         * Gets the "identifier" element
         */
        public String getIdentifier()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // An absent identifier yields null rather than an empty string.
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
                // Returns the typed element or null; a missing identifier is never created by a
                // read.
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
                // Reuses the first identifier when present, so repeated calls overwrite its text
                // instead of adding siblings.
                target = (SimpleValue)get_store().find_element_user(IDENTIFIER$0, 0);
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
                // Creates the identifier only when missing, matching setIdentifier, so this class
                // writes at most one.
                if (target == null)
                {
                    target = (XmlAnyURI)get_store().add_element_user(IDENTIFIER$0);
                }
                target.set(identifier);
            }
        }
        
        /**
         * Gets the "faultName" element
         */
        public String getFaultName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Reads the text of the first faultName; absent means null.
                target = (SimpleValue)get_store().find_element_user(FAULTNAME$2, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "faultName" element
         */
        public XmlNCName xgetFaultName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlNCName target = null;
                // Returns the stored element typed as XmlNCName, or null, without creating
                // anything.
                target = (XmlNCName)get_store().find_element_user(FAULTNAME$2, 0);
                return target;
            }
        }
        
        /**
         * Sets the "faultName" element
         */
        public void setFaultName(String faultName)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Find-or-create: setFaultName("x") then setFaultName("y") leaves one faultName
                // holding "y".
                target = (SimpleValue)get_store().find_element_user(FAULTNAME$2, 0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(FAULTNAME$2);
                }
                target.setStringValue(faultName);
            }
        }
        
        /**
         * Sets (as xml) the "faultName" element
         */
        public void xsetFaultName(XmlNCName faultName)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlNCName target = null;
                target = (XmlNCName)get_store().find_element_user(FAULTNAME$2, 0);
                // As with the String setter, the element is added only when missing before its
                // value is set.
                if (target == null)
                {
                    target = (XmlNCName)get_store().add_element_user(FAULTNAME$2);
                }
                target.set(faultName);
            }
        }
        
        /**
         * Gets the "faultData" element
         */
        public XmlObject getFaultData()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlObject target = null;
                // Returns the first faultData element as a generic XmlObject, or null when none
                // exists.
                target = (XmlObject)get_store().find_element_user(FAULTDATA$4, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "faultData" element
         */
        public void setFaultData(XmlObject faultData)
        {
            // Index 0 with kind code 1 makes the helper write into the first faultData and add it
            // when absent.
            generatedSetterHelperImpl(faultData, FAULTDATA$4, 0, (short)1);
        }
        
        /**
         * Appends and returns a new empty "faultData" element
         */
        public XmlObject addNewFaultData()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlObject target = null;
                // Appends a new empty faultData on each call, so several can exist while
                // getFaultData returns only the first.
                target = (XmlObject)get_store().add_element_user(FAULTDATA$4);
                return target;
            }
        }
    }
}
