/*
 * Backs the addCommentReply document with an XMLBeans store. The outer class owns one
 * addCommentReply child element, and the nested AddCommentReplyImpl holds that element's
 * identifier (an anyURI) and text (a string) children. Every accessor takes the store's monitor
 * lock, confirms the object is still attached, then finds or adds the child by qualified name at
 * position 0. Getters return null when a child is missing, setters create it on first use, and the
 * x-prefixed forms work with XMLBeans value objects instead of Java strings.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

/**
 * A document containing one addCommentReply(@http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext) element.
 *
 * This is a complex type.
 */
public class AddCommentReplyDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument
{
    /**
     * Fixed version number for Java serialization of this class.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Receives the schema type the instance stands for and passes it on to the base class.
     */
    public AddCommentReplyDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Namespace-qualified name that every accessor uses to locate the child element; changing
     * either part would make lookups miss existing content.
     */
    private static final javax.xml.namespace.QName ADDCOMMENTREPLY$0 = new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "addCommentReply");
    
    /**
     * Gets the "addCommentReply" element
     */
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument.AddCommentReply getAddCommentReply()
    {
        // Holding the store's monitor keeps this lookup consistent with writes from other threads
        // that share the same document.
        synchronized (monitor())
        {
            // Fails fast if this object has been detached from its document, so the read never
            // runs against a node that is no longer in the tree.
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument.AddCommentReply target = null;
            // Position 0 is the first addCommentReply child; null means none exists yet.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument.AddCommentReply)get_store().find_element_user(ADDCOMMENTREPLY$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "addCommentReply" element
     */
    @Override
    public void setAddCommentReply(com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument.AddCommentReply addCommentReply)
    {
        // Singleton mode targets the child at position 0, the same one the getter reads, so a
        // later get sees the element written here.
        generatedSetterHelperImpl(addCommentReply, ADDCOMMENTREPLY$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "addCommentReply" element
     */
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument.AddCommentReply addNewAddCommentReply()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument.AddCommentReply target = null;
            // Appends a further child even if one already exists; after setAddCommentReply and
            // then this call there are two, and getAddCommentReply still returns the first.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument.AddCommentReply)get_store().add_element_user(ADDCOMMENTREPLY$0);
            return target;
        }
    }
    /**
     * An XML addCommentReply(@http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext).
     *
     * This is a complex type.
     */
    public static class AddCommentReplyImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument.AddCommentReply
    {
        private static final long serialVersionUID = 1L;
        
        public AddCommentReplyImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Qualified names of the two children. Both share the extension namespace and differ only
         * in local name, and each accessor below relies on one of them.
         */
        private static final javax.xml.namespace.QName IDENTIFIER$0 = new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "identifier");
        private static final javax.xml.namespace.QName TEXT$2 = new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "text");
        
        /**
         * Gets the "identifier" element
         */
        @Override
        public java.lang.String getIdentifier()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Reads the first identifier child as a simple value; a missing element yields
                // null rather than an empty string.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(IDENTIFIER$0, 0);
                if (target == null)
                {
                    return null;
                }
                // Returns the element's text content as a Java String.
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "identifier" element
         */
        @Override
        public org.apache.xmlbeans.XmlAnyURI xgetIdentifier()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlAnyURI target = null;
                // Returns the live XmlAnyURI for the first identifier child, or null if absent;
                // changes made through it change the document.
                target = (org.apache.xmlbeans.XmlAnyURI)get_store().find_element_user(IDENTIFIER$0, 0);
                return target;
            }
        }
        
        /**
         * Sets the "identifier" element
         */
        @Override
        public void setIdentifier(java.lang.String identifier)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(IDENTIFIER$0, 0);
                // Creates the identifier child only when it is missing, so repeated calls
                // overwrite one element instead of adding more.
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(IDENTIFIER$0);
                }
                // Writes the string as the element's content.
                target.setStringValue(identifier);
            }
        }
        
        /**
         * Sets (as xml) the "identifier" element
         */
        @Override
        public void xsetIdentifier(org.apache.xmlbeans.XmlAnyURI identifier)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlAnyURI target = null;
                target = (org.apache.xmlbeans.XmlAnyURI)get_store().find_element_user(IDENTIFIER$0, 0);
                if (target == null)
                {
                    // Same create-if-missing step as in setIdentifier, so the value lands in the
                    // first identifier child.
                    target = (org.apache.xmlbeans.XmlAnyURI)get_store().add_element_user(IDENTIFIER$0);
                }
                // set applies the given XmlAnyURI's value to the element found or created above.
                target.set(identifier);
            }
        }
        
        /**
         * Gets the "text" element
         */
        @Override
        public java.lang.String getText()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Same first-match lookup as getIdentifier, applied to the text child.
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
        @Override
        public org.apache.xmlbeans.XmlString xgetText()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Live XmlString view of the text child, or null when the document has none.
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(TEXT$2, 0);
                return target;
            }
        }
        
        /**
         * Sets the "text" element
         */
        @Override
        public void setText(java.lang.String text)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(TEXT$2, 0);
                if (target == null)
                {
                    // Adds the text child on the first write; later writes replace its content
                    // instead of adding siblings.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(TEXT$2);
                }
                target.setStringValue(text);
            }
        }
        
        /**
         * Sets (as xml) the "text" element
         */
        @Override
        public void xsetText(org.apache.xmlbeans.XmlString text)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(TEXT$2, 0);
                if (target == null)
                {
                    // Creates the text child when absent so that set always has a target.
                    target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(TEXT$2);
                }
                target.set(text);
            }
        }
    }
}
