/*
 * Backs the addCommentReplyResponse document with an XMLBeans store. The outer class holds one
 * addCommentReplyResponse child, and the nested AddCommentReplyResponseImpl holds that child's
 * single commentId string. Each accessor locks the store's monitor and checks that the object is
 * still attached before finding or adding children by qualified name at position 0. Getters yield
 * null for missing elements, and setters create them on demand.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

/**
 * A document containing one addCommentReplyResponse(@http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext) element.
 *
 * This is a complex type.
 */
public class AddCommentReplyResponseDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument
{
    private static final long serialVersionUID = 1L;
    
    public AddCommentReplyResponseDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified name used to find the response element; it must match both the namespace and the
     * local name in the XML for lookups to succeed.
     */
    private static final javax.xml.namespace.QName ADDCOMMENTREPLYRESPONSE$0 = new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "addCommentReplyResponse");
    
    /**
     * Gets the "addCommentReplyResponse" element
     */
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument.AddCommentReplyResponse getAddCommentReplyResponse()
    {
        // The lock and the attachment check come first so the lookup sees a consistent store.
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument.AddCommentReplyResponse target = null;
            // Reads only the first matching child; the result is null when the document holds no
            // response element yet.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument.AddCommentReplyResponse)get_store().find_element_user(ADDCOMMENTREPLYRESPONSE$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "addCommentReplyResponse" element
     */
    @Override
    public void setAddCommentReplyResponse(com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument.AddCommentReplyResponse addCommentReplyResponse)
    {
        // Singleton mode writes to position 0, the slot that getAddCommentReplyResponse reads.
        generatedSetterHelperImpl(addCommentReplyResponse, ADDCOMMENTREPLYRESPONSE$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "addCommentReplyResponse" element
     */
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument.AddCommentReplyResponse addNewAddCommentReplyResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument.AddCommentReplyResponse target = null;
            // Always appends, so calling this on a document that already has a response leaves
            // two, and the getter still returns the first.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument.AddCommentReplyResponse)get_store().add_element_user(ADDCOMMENTREPLYRESPONSE$0);
            return target;
        }
    }
    /**
     * An XML addCommentReplyResponse(@http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext).
     *
     * This is a complex type.
     */
    public static class AddCommentReplyResponseImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument.AddCommentReplyResponse
    {
        private static final long serialVersionUID = 1L;
        
        public AddCommentReplyResponseImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Name of the response's only child element, the commentId string.
         */
        private static final javax.xml.namespace.QName COMMENTID$0 = new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "commentId");
        
        /**
         * Gets the "commentId" element
         */
        @Override
        public java.lang.String getCommentId()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // A null from the store means there is no commentId child; the method passes that
                // on as null instead of an empty string.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(COMMENTID$0, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "commentId" element
         */
        @Override
        public org.apache.xmlbeans.XmlString xgetCommentId()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Returns the live XmlString, so edits made through it change the document; the
                // result is null if the element is absent.
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(COMMENTID$0, 0);
                return target;
            }
        }
        
        /**
         * Sets the "commentId" element
         */
        @Override
        public void setCommentId(java.lang.String commentId)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(COMMENTID$0, 0);
                // A missing commentId is added first, so a set on a fresh response creates the
                // element.
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(COMMENTID$0);
                }
                target.setStringValue(commentId);
            }
        }
        
        /**
         * Sets (as xml) the "commentId" element
         */
        @Override
        public void xsetCommentId(org.apache.xmlbeans.XmlString commentId)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(COMMENTID$0, 0);
                if (target == null)
                {
                    // Same create-if-missing step as setCommentId, after which the XmlString's
                    // value is applied.
                    target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(COMMENTID$0);
                }
                target.set(commentId);
            }
        }
    }
}
