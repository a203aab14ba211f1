/*
 * Reads, replaces or appends the MessageID element, whose value is a URI, in a WS-Addressing
 * document's store. Every accessor uses MESSAGEID$0 to find the child. The getter and the appender
 * lock the monitor and check the object is still attached before reaching the store.
 */
package com.ibm.norbevia.internal.hts.wsa.impl;

import com.ibm.norbevia.internal.hts.wsa.AttributedURIType;
import com.ibm.norbevia.internal.hts.wsa.MessageIDDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class MessageIDDocumentImpl  extends XmlComplexContentImpl implements MessageIDDocument
{
	private static final long serialVersionUID = 1L;
    
    public MessageIDDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified name used by every accessor, so it must match the element name in stored
     * documents.
     */
    private static final QName MESSAGEID$0 = 
        new QName("http://www.w3.org/2005/08/addressing", "MessageID");
    
    /**
     * Gets the "MessageID" element
     */
    public AttributedURIType getMessageID()
    {
        synchronized (monitor())
        {
            check_orphaned();
            AttributedURIType target = null;
            // Only the first MessageID child is returned, and null when none is present.
            target = (AttributedURIType)get_store().find_element_user(MESSAGEID$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "MessageID" element
     */
    public void setMessageID(AttributedURIType messageID)
    {
        // Single-element mode overwrites the MessageID at index 0 or creates it, so repeated calls
        // keep exactly one.
        generatedSetterHelperImpl(messageID, MESSAGEID$0, 0, (short)1);
    }
    
    /**
     * Appends and returns a new empty "MessageID" element
     */
    public AttributedURIType addNewMessageID()
    {
        synchronized (monitor())
        {
            check_orphaned();
            AttributedURIType target = null;
            // Appends without replacing, so a document that already has a MessageID ends up with
            // two, and the getter still returns the first.
            target = (AttributedURIType)get_store().add_element_user(MESSAGEID$0);
            return target;
        }
    }
}
