/*
 * An XML document type.
 * Localname: suspendUntil
 * Namespace: http://www.example.org/WS-HT/api/xsd
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SuspendUntilDocument
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;
/**
 * A document containing one suspendUntil(@http://www.example.org/WS-HT/api/xsd) element.
 *
 * This is a complex type.
 */
public class SuspendUntilDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SuspendUntilDocument
{
    /**
     * Java serialization version for this bean; changing it makes earlier serialized forms of this
     * class unreadable.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * The XmlBeans type system calls this with the compiled schema type of the document, and the
     * base class binds that type to the underlying store.
     */
    public SuspendUntilDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified name of the one child element that the getter, setter and adder all look up by, so
     * it has to match the namespace and local name the schema declares.
     */
    private static final javax.xml.namespace.QName SUSPENDUNTIL$0 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "suspendUntil");
    
    
    /**
     * Gets the "suspendUntil" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SuspendUntilDocument.SuspendUntil getSuspendUntil()
    {
        // Holding the store's monitor makes the orphan check, the lookup and the return one step
        // for other threads that use the same document.
        synchronized (monitor())
        {
            // Fails fast when this object has been detached from its document, instead of reading
            // a stale store.
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SuspendUntilDocument.SuspendUntil target = null;
            // Index 0 asks the store for the first child with this name; the store answers null
            // when there is none.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SuspendUntilDocument.SuspendUntil)get_store().find_element_user(SUSPENDUNTIL$0, 0);
            // A missing element gives null rather than an exception, so callers must check the
            // result before using it.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "suspendUntil" element
     */
    public void setSuspendUntil(com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SuspendUntilDocument.SuspendUntil suspendUntil)
    {
        // The base-class helper in singleton mode puts the given value into the one slot at index
        // 0, replacing the element there or creating it if absent; it handles its own locking, so
        // no monitor is taken here.
        generatedSetterHelperImpl(suspendUntil, SUSPENDUNTIL$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "suspendUntil" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SuspendUntilDocument.SuspendUntil addNewSuspendUntil()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SuspendUntilDocument.SuspendUntil target = null;
            // add_element_user always appends a new empty element after any existing ones, so
            // calling this when one is already present leaves two siblings; setSuspendUntil
            // overwrites instead.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SuspendUntilDocument.SuspendUntil)get_store().add_element_user(SUSPENDUNTIL$0);
            return target;
        }
    }
    /**
     * An XML suspendUntil(@http://www.example.org/WS-HT/api/xsd).
     *
     * This is a complex type.
     */
    public static class SuspendUntilImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SuspendUntilDocument.SuspendUntil
    {
        /**
         * Java serialization version for the nested bean, kept separately from the outer class's
         * value.
         */
        private static final long serialVersionUID = 1L;
        
        /**
         * Bean for the content of the suspendUntil element, built by the type system with its own
         * schema type.
         */
        public SuspendUntilImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Names of the two child elements of this content; the identifier is read as text, the
         * time as a nested bean.
         */
        private static final javax.xml.namespace.QName IDENTIFIER$0 = 
            new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "identifier");
        private static final javax.xml.namespace.QName TIME$2 = 
            new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "time");
        
        
        /**
         * Gets the "identifier" element
         */
        public java.lang.String getIdentifier()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // The store is read through SimpleValue so the element text can be returned as a
                // plain String.
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(IDENTIFIER$0, 0);
                if (target == null)
                {
                    return null;
                }
                // Returns the lexical text of the first identifier element, or null above when it
                // is absent.
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "identifier" element
         */
        public org.apache.xmlbeans.XmlAnyURI xgetIdentifier()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlAnyURI target = null;
                // Returns the live typed node, not a snapshot, so changes made through it change
                // the document; null when absent.
                target = (org.apache.xmlbeans.XmlAnyURI)get_store().find_element_user(IDENTIFIER$0, 0);
                return target;
            }
        }
        
        /**
         * Sets the "identifier" element
         */
        public void setIdentifier(java.lang.String identifier)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Find-then-add keeps this setter to a single identifier element: the first call
                // creates it, later calls overwrite its text.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(IDENTIFIER$0, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(IDENTIFIER$0);
                }
                target.setStringValue(identifier);
            }
        }
        
        /**
         * Sets (as xml) the "identifier" element
         */
        public void xsetIdentifier(org.apache.xmlbeans.XmlAnyURI identifier)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlAnyURI target = null;
                // Same find-then-add rule as setIdentifier, but the value comes from another
                // XmlAnyURI node instead of a String.
                target = (org.apache.xmlbeans.XmlAnyURI)get_store().find_element_user(IDENTIFIER$0, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlAnyURI)get_store().add_element_user(IDENTIFIER$0);
                }
                target.set(identifier);
            }
        }
        
        /**
         * Gets the "time" element
         */
        public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.TTime getTime()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.ibm.norbevia.internal.hts.ws_ht.api.xsd.TTime target = null;
                // Returns the first time child as a TTime bean, or null when the element is
                // missing.
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.TTime)get_store().find_element_user(TIME$2, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "time" element
         */
        public void setTime(com.ibm.norbevia.internal.hts.ws_ht.api.xsd.TTime time)
        {
            // Singleton mode replaces or creates the time element at index 0, the same way
            // setSuspendUntil treats its element.
            generatedSetterHelperImpl(time, TIME$2, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        /**
         * Appends and returns a new empty "time" element
         */
        public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.TTime addNewTime()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.ibm.norbevia.internal.hts.ws_ht.api.xsd.TTime target = null;
                // Appends an empty time element even when one already exists; callers fill it
                // through the returned TTime.
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.TTime)get_store().add_element_user(TIME$2);
                return target;
            }
        }
    }
}
