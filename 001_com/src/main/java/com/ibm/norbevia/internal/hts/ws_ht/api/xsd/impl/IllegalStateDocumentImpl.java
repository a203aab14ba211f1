/*
 * An XML document type.
 * Localname: illegalState
 * Namespace: http://www.example.org/WS-HT/api/xsd
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.api.xsd.IllegalStateDocument
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;
/**
 * A document containing one illegalState(@http://www.example.org/WS-HT/api/xsd) element.
 *
 * This is a complex type.
 */
public class IllegalStateDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.IllegalStateDocument
{
    /**
     * Serial version for the serializable base class, held at 1.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Receives the document's schema type from the XMLBeans type system; the base class provides
     * the store and locking used below.
     */
    public IllegalStateDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Root child name; the getter, the setter and addNewIllegalState all key on it.
     */
    private static final javax.xml.namespace.QName ILLEGALSTATE$0 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "illegalState");
    
    
    /**
     * Gets the "illegalState" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.IllegalStateDocument.IllegalState getIllegalState()
    {
        // Every store access runs under the tree's shared monitor, so reads and writes by
        // different threads do not interleave.
        synchronized (monitor())
        {
            // Throws when this object is no longer attached to a tree, so no stale store is
            // touched.
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.IllegalStateDocument.IllegalState target = null;
            // Only the first illegalState child, at index 0, is returned.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.IllegalStateDocument.IllegalState)get_store().find_element_user(ILLEGALSTATE$0, 0);
            // An absent element gives null rather than an empty object, so callers must check
            // before use.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "illegalState" element
     */
    public void setIllegalState(com.ibm.norbevia.internal.hts.ws_ht.api.xsd.IllegalStateDocument.IllegalState illegalState)
    {
        // Base helper with the singleton kind: it fills the first existing illegalState element or
        // adds one, so the document keeps one element through this path.
        generatedSetterHelperImpl(illegalState, ILLEGALSTATE$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "illegalState" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.IllegalStateDocument.IllegalState addNewIllegalState()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.IllegalStateDocument.IllegalState target = null;
            // Appends unconditionally; if an element already exists, a second one is added and the
            // getter keeps returning the first.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.IllegalStateDocument.IllegalState)get_store().add_element_user(ILLEGALSTATE$0);
            return target;
        }
    }
    /**
     * An XML illegalState(@http://www.example.org/WS-HT/api/xsd).
     *
     * This is a complex type.
     */
    public static class IllegalStateImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.IllegalStateDocument.IllegalState
    {
        private static final long serialVersionUID = 1L;
        
        /**
         * Created by the type system for each illegalState element; status and message are kept in
         * the store, not in fields.
         */
        public IllegalStateImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Status and message are looked up independently under their own names, so setting one
         * never touches the other.
         */
        private static final javax.xml.namespace.QName STATUS$0 = 
            new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "status");
        private static final javax.xml.namespace.QName MESSAGE$2 = 
            new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "message");
        
        
        /**
         * Gets the "status" element
         */
        public com.ibm.norbevia.internal.hts.ws_ht.api.TStatus.Enum getStatus()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Index 0 reads the first status child only.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STATUS$0, 0);
                if (target == null)
                {
                    // Null means the status element is missing, not that it holds some default
                    // enumeration value.
                    return null;
                }
                // getEnumValue maps the element's text to its schema enumeration entry, which is
                // cast to TStatus.Enum.
                return (com.ibm.norbevia.internal.hts.ws_ht.api.TStatus.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) the "status" element
         */
        public com.ibm.norbevia.internal.hts.ws_ht.api.TStatus xgetStatus()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.ibm.norbevia.internal.hts.ws_ht.api.TStatus target = null;
                // The same node as getStatus, typed as TStatus; it is null when absent, and
                // nothing is added.
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.TStatus)get_store().find_element_user(STATUS$0, 0);
                return target;
            }
        }
        
        /**
         * Sets the "status" element
         */
        public void setStatus(com.ibm.norbevia.internal.hts.ws_ht.api.TStatus.Enum status)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Reuse the first status child if present, otherwise append one, so repeated calls
                // keep a single status.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STATUS$0, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(STATUS$0);
                }
                // setEnumValue writes the text of the given enumeration entry into the node.
                target.setEnumValue(status);
            }
        }
        
        /**
         * Sets (as xml) the "status" element
         */
        public void xsetStatus(com.ibm.norbevia.internal.hts.ws_ht.api.TStatus status)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.ibm.norbevia.internal.hts.ws_ht.api.TStatus target = null;
                // The same find-or-append rule as setStatus, but on the typed TStatus node.
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.TStatus)get_store().find_element_user(STATUS$0, 0);
                if (target == null)
                {
                    target = (com.ibm.norbevia.internal.hts.ws_ht.api.TStatus)get_store().add_element_user(STATUS$0);
                }
                // Writes the given TStatus value into the found or newly added node.
                target.set(status);
            }
        }
        
        /**
         * Gets the "message" element
         */
        public java.lang.String getMessage()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // The message is read from the first matching child; a missing element gives null,
                // and an empty one gives an empty string.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(MESSAGE$2, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "message" element
         */
        public org.apache.xmlbeans.XmlString xgetMessage()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Typed view of the message node; it is null when absent and creates nothing.
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(MESSAGE$2, 0);
                return target;
            }
        }
        
        /**
         * Sets the "message" element
         */
        public void setMessage(java.lang.String message)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Overwrites the first message child or appends one when none exists, which keeps
                // one message element.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(MESSAGE$2, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(MESSAGE$2);
                }
                target.setStringValue(message);
            }
        }
        
        /**
         * Sets (as xml) the "message" element
         */
        public void xsetMessage(org.apache.xmlbeans.XmlString message)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Typed counterpart of setMessage with the same reuse-or-append rule.
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(MESSAGE$2, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(MESSAGE$2);
                }
                // Writes the given XmlString's value into the node.
                target.set(message);
            }
        }
    }
}
