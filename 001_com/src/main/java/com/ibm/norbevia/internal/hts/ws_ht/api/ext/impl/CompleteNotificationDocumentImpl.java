/*
 * An XML document type.
 * Localname: completeNotification
 * Namespace: http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.api.ext.CompleteNotificationDocument
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;
/**
 * A document containing one completeNotification(@http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext) element.
 *
 * This is a complex type.
 */
public class CompleteNotificationDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.ext.CompleteNotificationDocument
{
    private static final long serialVersionUID = 1L;
    
    /**
     * The schema type passed in decides which elements the backing store accepts for this
     * document.
     */
    public CompleteNotificationDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Namespace and local name must match the schema exactly, case included. A mismatch makes
     * lookups find nothing rather than fail.
     */
    private static final javax.xml.namespace.QName COMPLETENOTIFICATION$0 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "completeNotification");
    
    
    /**
     * Gets the "completeNotification" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.CompleteNotificationDocument.CompleteNotification getCompleteNotification()
    {
        // The document-wide monitor serializes every access to the shared store, for all objects
        // of the same document.
        synchronized (monitor())
        {
            // Throws if this object has been detached from its document, so stale references fail
            // instead of reading an empty store.
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.CompleteNotificationDocument.CompleteNotification target = null;
            // Index 0: the document holds a single such element. Null means none has been added
            // yet.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.CompleteNotificationDocument.CompleteNotification)get_store().find_element_user(COMPLETENOTIFICATION$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "completeNotification" element
     */
    public void setCompleteNotification(com.ibm.norbevia.internal.hts.ws_ht.api.ext.CompleteNotificationDocument.CompleteNotification completeNotification)
    {
        // The singleton helper replaces the existing element, or creates one if it is absent.
        generatedSetterHelperImpl(completeNotification, COMPLETENOTIFICATION$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "completeNotification" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.CompleteNotificationDocument.CompleteNotification addNewCompleteNotification()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.CompleteNotificationDocument.CompleteNotification target = null;
            // Appends without looking for an existing element, so calling this after one exists
            // leaves two in the store.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.CompleteNotificationDocument.CompleteNotification)get_store().add_element_user(COMPLETENOTIFICATION$0);
            return target;
        }
    }
    /**
     * An XML completeNotification(@http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext).
     *
     * This is a complex type.
     */
    public static class CompleteNotificationImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.ext.CompleteNotificationDocument.CompleteNotification
    {
        private static final long serialVersionUID = 1L;
        
        public CompleteNotificationImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Lower-case "identifier". XML names are case sensitive, so this is a different element
         * from "Identifier" in CreateChildTasks.
         */
        private static final javax.xml.namespace.QName IDENTIFIER$0 = 
            new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "identifier");
        
        
        /**
         * Gets the "identifier" element
         */
        public java.lang.String getIdentifier()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(IDENTIFIER$0, 0);
                // An absent identifier yields null, not an empty string.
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
        public org.apache.xmlbeans.XmlAnyURI xgetIdentifier()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlAnyURI target = null;
                // Returns the live XmlAnyURI held in the store, or null. Edits to it change the
                // document.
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
                // Find and add run under one lock, so two concurrent setters cannot both add an
                // identifier element.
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
                // Same find-or-add under the lock as setIdentifier, for the typed value.
                target = (org.apache.xmlbeans.XmlAnyURI)get_store().find_element_user(IDENTIFIER$0, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlAnyURI)get_store().add_element_user(IDENTIFIER$0);
                }
                target.set(identifier);
            }
        }
    }
}
