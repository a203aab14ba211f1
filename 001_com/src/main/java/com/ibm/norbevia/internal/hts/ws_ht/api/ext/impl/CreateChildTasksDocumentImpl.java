/*
 * An XML document type.
 * Localname: CreateChildTasks
 * Namespace: http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.api.ext.CreateChildTasksDocument
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;
/**
 * A document containing one CreateChildTasks(@http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext) element.
 *
 * This is a complex type.
 */
public class CreateChildTasksDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.ext.CreateChildTasksDocument
{
    /**
     * Serialization version of the CreateChildTasks document class.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Instantiated by the type system with the CreateChildTasks document type; the base class
     * holds it for binding.
     */
    public CreateChildTasksDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Upper-case local name; store lookups are case-sensitive, so a root spelled createChildTasks
     * would not match.
     */
    private static final javax.xml.namespace.QName CREATECHILDTASKS$0 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "CreateChildTasks");
    
    
    /**
     * Gets the "CreateChildTasks" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.CreateChildTasksDocument.CreateChildTasks getCreateChildTasks()
    {
        // Every accessor below takes the same store monitor before touching content, so concurrent
        // reads and writes on one document are serialized.
        synchronized (monitor())
        {
            // Rejects use after this object has been detached from its document.
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.CreateChildTasksDocument.CreateChildTasks target = null;
            // Returns the first CreateChildTasks child as a live object, or null when the document
            // has none.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.CreateChildTasksDocument.CreateChildTasks)get_store().find_element_user(CREATECHILDTASKS$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "CreateChildTasks" element
     */
    public void setCreateChildTasks(com.ibm.norbevia.internal.hts.ws_ht.api.ext.CreateChildTasksDocument.CreateChildTasks createChildTasks)
    {
        // Reuses the first root element or creates one when absent, then fills it from the
        // argument, so repeated calls update one root instead of adding more.
        generatedSetterHelperImpl(createChildTasks, CREATECHILDTASKS$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "CreateChildTasks" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.CreateChildTasksDocument.CreateChildTasks addNewCreateChildTasks()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.CreateChildTasksDocument.CreateChildTasks target = null;
            // Always adds a new root at the end; callers wanting a single root call this only on
            // an empty document.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.CreateChildTasksDocument.CreateChildTasks)get_store().add_element_user(CREATECHILDTASKS$0);
            return target;
        }
    }
    /**
     * An XML CreateChildTasks(@http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext).
     *
     * This is a complex type.
     */
    public static class CreateChildTasksImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.ext.CreateChildTasksDocument.CreateChildTasks
    {
        /**
         * Serialization version of the nested CreateChildTasks element class.
         */
        private static final long serialVersionUID = 1L;
        
        /**
         * Receives the element's schema type from the type system during binding.
         */
        public CreateChildTasksImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Capitalised "Identifier", unlike the lower-case name used by completeNotification, so
         * the two types never read each other's element.
         */
        private static final javax.xml.namespace.QName IDENTIFIER$0 = 
            new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "Identifier");
        /**
         * Name of the nested child-task container element read and written by the ChildTasks
         * accessors.
         */
        private static final javax.xml.namespace.QName CHILDTASKS$2 = 
            new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "ChildTasks");
        
        
        /**
         * Gets the "Identifier" element
         */
        public java.lang.String getIdentifier()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Read as a plain SimpleValue so the text is returned without going through the
                // typed XmlString view.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(IDENTIFIER$0, 0);
                if (target == null)
                {
                    // A missing Identifier yields null, which callers can tell apart from an
                    // element that is present but empty.
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "Identifier" element
         */
        public org.apache.xmlbeans.XmlString xgetIdentifier()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Null is returned directly when the element is absent, since a cast of null
                // succeeds.
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(IDENTIFIER$0, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Identifier" element
         */
        public void setIdentifier(java.lang.String identifier)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Looks up before adding, so calling the setter twice rewrites the first
                // Identifier rather than creating a second one.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(IDENTIFIER$0, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(IDENTIFIER$0);
                }
                target.setStringValue(identifier);
            }
        }
        
        /**
         * Sets (as xml) the "Identifier" element
         */
        public void xsetIdentifier(org.apache.xmlbeans.XmlString identifier)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(IDENTIFIER$0, 0);
                // Same find-or-create step as the string setter, then the typed value's content is
                // copied in by set.
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(IDENTIFIER$0);
                }
                target.set(identifier);
            }
        }
        
        /**
         * Gets the "ChildTasks" element
         */
        public com.ibm.norbevia.internal.hts.ws_ht.api.ext.ChildTasks getChildTasks()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.ibm.norbevia.internal.hts.ws_ht.api.ext.ChildTasks target = null;
                // Returns the first ChildTasks child bound to this document, or null when there is
                // none.
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.ChildTasks)get_store().find_element_user(CHILDTASKS$2, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "ChildTasks" element
         */
        public void setChildTasks(com.ibm.norbevia.internal.hts.ws_ht.api.ext.ChildTasks childTasks)
        {
            // Singleton kind: the first ChildTasks element is reused or created, then its content
            // is taken from the argument.
            generatedSetterHelperImpl(childTasks, CHILDTASKS$2, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        /**
         * Appends and returns a new empty "ChildTasks" element
         */
        public com.ibm.norbevia.internal.hts.ws_ht.api.ext.ChildTasks addNewChildTasks()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.ibm.norbevia.internal.hts.ws_ht.api.ext.ChildTasks target = null;
                // Appends a ChildTasks element even when one exists; getChildTasks still returns
                // only the first.
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.ChildTasks)get_store().add_element_user(CHILDTASKS$2);
                return target;
            }
        }
    }
}
