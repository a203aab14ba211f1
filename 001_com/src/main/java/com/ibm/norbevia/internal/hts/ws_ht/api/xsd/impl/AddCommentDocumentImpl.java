/*
 * An XML document type.
 * Localname: addComment
 * Namespace: http://www.example.org/WS-HT/api/xsd
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.api.xsd.AddCommentDocument
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;
/**
 * A document containing one addComment(@http://www.example.org/WS-HT/api/xsd) element.
 *
 * This is a complex type.
 */
public class AddCommentDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.AddCommentDocument
{
    /**
     * Fixed serialization version; a change to it makes instances serialized under the old value
     * fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * The schema type is passed to the XMLBeans base class, which uses it to resolve this
     * document's element names and content model.
     */
    public AddCommentDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified name shared by the getter, setter and appender of the root element; it must match
     * the schema's namespace and local part exactly.
     */
    private static final javax.xml.namespace.QName ADDCOMMENT$0 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "addComment");
    
    
    /**
     * Gets the "addComment" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.AddCommentDocument.AddComment getAddComment()
    {
        // Runs under the document's shared monitor so concurrent access to the same XML tree stays
        // consistent.
        synchronized (monitor())
        {
            // Throws if this bean has been removed from its document, instead of reading from a
            // detached store.
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.AddCommentDocument.AddComment target = null;
            // Index 0 selects the first addComment child; null comes back when it is absent.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.AddCommentDocument.AddComment)get_store().find_element_user(ADDCOMMENT$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "addComment" element
     */
    public void setAddComment(com.ibm.norbevia.internal.hts.ws_ht.api.xsd.AddCommentDocument.AddComment addComment)
    {
        // The singleton helper reuses the child at index 0 or creates it when missing, so the
        // document keeps one addComment element however often this is called.
        generatedSetterHelperImpl(addComment, ADDCOMMENT$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "addComment" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.AddCommentDocument.AddComment addNewAddComment()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.AddCommentDocument.AddComment target = null;
            // Always appends a fresh child, so a second call adds a second addComment while
            // getAddComment still returns the first.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.AddCommentDocument.AddComment)get_store().add_element_user(ADDCOMMENT$0);
            return target;
        }
    }
    /**
     * An XML addComment(@http://www.example.org/WS-HT/api/xsd).
     *
     * This is a complex type.
     */
    public static class AddCommentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.AddCommentDocument.AddComment
    {
        private static final long serialVersionUID = 1L;
        
        /**
         * The schema type reaches the base class, which uses it to check the identifier and text
         * children this body holds.
         */
        public AddCommentImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Names of the two child elements, identifier and text, used by the plain and typed
         * accessors below.
         */
        private static final javax.xml.namespace.QName IDENTIFIER$0 = 
            new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "identifier");
        private static final javax.xml.namespace.QName TEXT$2 = 
            new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "text");
        
        
        /**
         * Gets the "identifier" element
         */
        public java.lang.String getIdentifier()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Reads the first identifier child as a generic simple value so its lexical text
                // can be returned as a Java string.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(IDENTIFIER$0, 0);
                if (target == null)
                {
                    // An absent identifier yields null, so callers can tell a missing element from
                    // one that is present.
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
                // Returns the typed anyURI node itself rather than its text, or null when the
                // element is absent.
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
                // Looks up the existing child first and appends one only if none exists, so
                // repeated sets keep a single identifier; setting "a" then "b" leaves one element
                // holding "b".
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
                target = (org.apache.xmlbeans.XmlAnyURI)get_store().find_element_user(IDENTIFIER$0, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlAnyURI)get_store().add_element_user(IDENTIFIER$0);
                }
                // The given anyURI's value goes into the existing or newly created child, so the
                // document keeps one identifier element.
                target.set(identifier);
            }
        }
        
        /**
         * Gets the "text" element
         */
        public java.lang.String getText()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Same lookup as for identifier, but on the text child: the first match, or null
                // when absent.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(TEXT$2, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "text" element
         */
        public org.apache.xmlbeans.XmlString xgetText()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Returns the typed string node itself, or null when there is no text child.
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(TEXT$2, 0);
                return target;
            }
        }
        
        /**
         * Sets the "text" element
         */
        public void setText(java.lang.String text)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Find-or-append keeps at most one text child; a later call replaces the value in
                // place instead of adding an element.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(TEXT$2, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(TEXT$2);
                }
                target.setStringValue(text);
            }
        }
        
        /**
         * Sets (as xml) the "text" element
         */
        public void xsetText(org.apache.xmlbeans.XmlString text)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Same find-or-append as setText, but the value comes from an XmlString instead of
                // a Java string.
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(TEXT$2, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(TEXT$2);
                }
                target.set(text);
            }
        }
    }
}
