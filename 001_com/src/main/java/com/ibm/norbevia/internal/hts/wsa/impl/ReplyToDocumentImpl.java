/*
 * Wraps a document whose content is the addressing ReplyTo element, typed as an
 * EndpointReferenceType. The getter returns the first such child or null, the setter replaces or
 * creates it at position 0, and addNewReplyTo appends a new empty one for the caller to fill.
 */
package com.ibm.norbevia.internal.hts.wsa.impl;

/**
 * An XML ReplyTo(@http://www.w3.org/2005/08/addressing).
 *
 * This is a complex type.
 */
public class ReplyToDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.wsa.ReplyToDocument
{
    private static final long serialVersionUID = 1L;
    
    public ReplyToDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName REPLYTO$0 = 
        new javax.xml.namespace.QName("http://www.w3.org/2005/08/addressing", "ReplyTo");
    
    
    /**
     * Gets the "ReplyTo" element
     */
    
    public com.ibm.norbevia.internal.hts.wsa.EndpointReferenceType getReplyTo()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.wsa.EndpointReferenceType target = null;
            // Finds only the first ReplyTo child; null means the document does not have one.
            target = (com.ibm.norbevia.internal.hts.wsa.EndpointReferenceType)get_store().find_element_user(REPLYTO$0, 0);
            if (target == null)
            {
              return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "ReplyTo" element
     */
    
    public void setReplyTo(com.ibm.norbevia.internal.hts.wsa.EndpointReferenceType replyTo)
    {
        // Singleton mode keeps exactly one ReplyTo: it overwrites the one at position 0, or
        // creates it when absent.
        generatedSetterHelperImpl(replyTo, REPLYTO$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "ReplyTo" element
     */
    
    public com.ibm.norbevia.internal.hts.wsa.EndpointReferenceType addNewReplyTo()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.wsa.EndpointReferenceType target = null;
            // Appends without checking for an existing ReplyTo, so calling it twice gives two
            // children, and only the first is reachable through the getter and setter.
            target = (com.ibm.norbevia.internal.hts.wsa.EndpointReferenceType)get_store().add_element_user(REPLYTO$0);
            return target;
        }
    }
}
