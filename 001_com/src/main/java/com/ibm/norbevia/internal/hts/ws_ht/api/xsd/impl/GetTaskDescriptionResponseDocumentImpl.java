/*
 * An XML document type.
 * Localname: getTaskDescriptionResponse
 * Namespace: http://www.example.org/WS-HT/api/xsd
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionResponseDocument
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;
/**
 * A document containing one getTaskDescriptionResponse(@http://www.example.org/WS-HT/api/xsd) element.
 *
 * This is a complex type.
 */
public class GetTaskDescriptionResponseDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionResponseDocument
{
    /**
     * Serial version for the serializable XMLBeans base class, held at 1.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * The XMLBeans type system calls this with the document's schema type; the base class keeps it
     * and supplies the store, monitor and orphan check that every accessor below relies on.
     */
    public GetTaskDescriptionResponseDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Namespace and local name of the single root child; all three accessors match on this pair,
     * so a child named differently in either part makes the getter return null.
     */
    private static final javax.xml.namespace.QName GETTASKDESCRIPTIONRESPONSE$0 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "getTaskDescriptionResponse");
    
    
    /**
     * Gets the "getTaskDescriptionResponse" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionResponseDocument.GetTaskDescriptionResponse getGetTaskDescriptionResponse()
    {
        // Locks on the monitor shared by the XML tree, so the lookup cannot interleave with
        // another thread changing the same store.
        synchronized (monitor())
        {
            // Throws if this object has been detached from its tree, before any store access is
            // tried.
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionResponseDocument.GetTaskDescriptionResponse target = null;
            // Index 0 picks the first child with this name; later duplicates are never returned
            // here.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionResponseDocument.GetTaskDescriptionResponse)get_store().find_element_user(GETTASKDESCRIPTIONRESPONSE$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "getTaskDescriptionResponse" element
     */
    public void setGetTaskDescriptionResponse(com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionResponseDocument.GetTaskDescriptionResponse getTaskDescriptionResponse)
    {
        // Hands the work to the base helper: the singleton kind aims at index 0, filling the first
        // existing element or adding one when none is present, so repeated calls keep one element.
        generatedSetterHelperImpl(getTaskDescriptionResponse, GETTASKDESCRIPTIONRESPONSE$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "getTaskDescriptionResponse" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionResponseDocument.GetTaskDescriptionResponse addNewGetTaskDescriptionResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionResponseDocument.GetTaskDescriptionResponse target = null;
            // Appends without looking for an existing element, so two calls leave two elements,
            // and the getter still returns the first.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionResponseDocument.GetTaskDescriptionResponse)get_store().add_element_user(GETTASKDESCRIPTIONRESPONSE$0);
            return target;
        }
    }
    /**
     * An XML getTaskDescriptionResponse(@http://www.example.org/WS-HT/api/xsd).
     *
     * This is a complex type.
     */
    public static class GetTaskDescriptionResponseImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionResponseDocument.GetTaskDescriptionResponse
    {
        private static final long serialVersionUID = 1L;
        
        /**
         * Built by the type system for each getTaskDescriptionResponse element; it holds no state
         * of its own, because description lives in the shared store.
         */
        public GetTaskDescriptionResponseImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Name of the only child this inner type reads or writes, in the same namespace as the
         * root element.
         */
        private static final javax.xml.namespace.QName DESCRIPTION$0 = 
            new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "description");
        
        
        /**
         * Gets the "description" element
         */
        public java.lang.String getDescription()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // A missing element gives null; a present but empty one gives an empty string from
                // getStringValue.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DESCRIPTION$0, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "description" element
         */
        public org.apache.xmlbeans.XmlString xgetDescription()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Typed view of the same node that getDescription reads; it returns null when the
                // node is absent and creates nothing.
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(DESCRIPTION$0, 0);
                return target;
            }
        }
        
        /**
         * Sets the "description" element
         */
        public void setDescription(java.lang.String description)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Find-then-add: the first description child is overwritten, and a new one is
                // appended only when none exists, so this setter never produces duplicates.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DESCRIPTION$0, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(DESCRIPTION$0);
                }
                target.setStringValue(description);
            }
        }
        
        /**
         * Sets (as xml) the "description" element
         */
        public void xsetDescription(org.apache.xmlbeans.XmlString description)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // The same reuse-or-append rule as setDescription, applied to the typed node.
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(DESCRIPTION$0, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(DESCRIPTION$0);
                }
                // Writes the value held by the given XmlString into the stored node.
                target.set(description);
            }
        }
    }
}
