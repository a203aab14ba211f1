/*
 * Wraps an XML document whose root is a getFault element with two children: an identifier typed as
 * anyURI and a faultName typed as NCName. The outer class reads, replaces or appends the root. The
 * nested class reads each child as plain text or as its typed node, and writes each child the same
 * two ways. Each child access takes the monitor() lock and calls check_orphaned() first. The
 * setters append a child only when it is missing, so each later write overwrites the first element
 * with that name.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlAnyURI;
import org.apache.xmlbeans.XmlNCName;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class GetFaultDocumentImpl extends XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetFaultDocument
{
	private static final long serialVersionUID = 1L;

	public GetFaultDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Root element name. The store matches on namespace and local name together, and on a mismatch
     * getGetFault returns null.
     */
    private static final QName GET_FAULT$0 = 
        new QName("http://www.example.org/WS-HT/api/xsd", "getFault");
    
    
    /**
     * Gets the "getFault" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetFaultDocument.GetFault getGetFault()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetFaultDocument.GetFault target = null;
            // First getFault child, or null when the document has none.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetFaultDocument.GetFault)get_store().find_element_user(GET_FAULT$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "getFault" element
     */
    public void setGetFault(com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetFaultDocument.GetFault getFault)
    {
        // Singleton mode reuses the existing root, or creates it if missing, and copies the
        // argument's contents into it.
        generatedSetterHelperImpl(getFault, GET_FAULT$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "getFault" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetFaultDocument.GetFault addNewGetFault()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetFaultDocument.GetFault target = null;
            // Appends a new empty root even when one exists, and reads keep returning the first.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetFaultDocument.GetFault)get_store().add_element_user(GET_FAULT$0);
            return target;
        }
    }
    /**
     * An XML getFault(@http://www.example.org/WS-HT/api/xsd).
     *
     * This is a complex type.
     */
    public static class GetFaultImpl extends XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetFaultDocument.GetFault
    {
		private static final long serialVersionUID = 1L;

		public GetFaultImpl(SchemaType sType)
        {
            super(sType);
        }

        /**
         * Both children share the root's namespace. A child whose namespace differs is not found
         * by these lookups.
         */
        private static final QName IDENTIFIER$0 = 
            new QName("http://www.example.org/WS-HT/api/xsd", "identifier");
        private static final QName FAULT_NAME$2 = 
            new QName("http://www.example.org/WS-HT/api/xsd", "faultName");
        
        /**
         * Gets the "identifier" element
         */
        public String getIdentifier()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // The SimpleValue view returns the element's text without anyURI typing.
                target = (SimpleValue)get_store().find_element_user(IDENTIFIER$0, 0);
                if (target == null)
                {
                    return null;
                }
                // For example, an identifier element containing urn:task:7 returns urn:task:7, and
                // a missing element returns null.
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
                // Live typed node, or null. Edits through it change this document.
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
                // The first call appends the identifier. Later calls rewrite that same element's
                // text.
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
                // set copies the caller's value in, leaving the caller's XmlAnyURI unattached.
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
                // Same lookup on faultName. A missing element gives null, not an empty string.
                target = (SimpleValue)get_store().find_element_user(FAULT_NAME$2, 0);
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
                // Typed XmlNCName view of the first faultName, or null when the element is
                // missing.
                target = (XmlNCName)get_store().find_element_user(FAULT_NAME$2, 0);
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
                target = (SimpleValue)get_store().find_element_user(FAULT_NAME$2, 0);
                // Creates faultName only when missing, so a getFault built by these setters holds
                // one faultName however often this runs.
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(FAULT_NAME$2);
                }
                // The text is stored through the SimpleValue view of the NCName-typed node.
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
                target = (XmlNCName)get_store().find_element_user(FAULT_NAME$2, 0);
                // Appended only when absent. The following set copies the caller's XmlNCName value
                // instead of attaching that object.
                if (target == null)
                {
                    target = (XmlNCName)get_store().add_element_user(FAULT_NAME$2);
                }
                target.set(faultName);
            }
        }
    }
}
