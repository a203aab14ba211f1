/*
 * Gives both string-level and typed XmlString access to the single text element
 * recipientNotAllowed. The getters read the first matching child and return null when it is
 * missing. Both setters find that child, create it only if absent, then write into it, so repeated
 * sets overwrite one element instead of adding more. Every accessor locks the store monitor and
 * checks for orphaning first.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.RecipientNotAllowedDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class RecipientNotAllowedDocumentImpl extends XmlComplexContentImpl implements RecipientNotAllowedDocument
{
    private static final long serialVersionUID = 1L;
    
    public RecipientNotAllowedDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    private static final QName RECIPIENTNOTALLOWED$0 = 
        new QName("http://www.example.org/WS-HT/api/xsd", "recipientNotAllowed");
    
    
    /**
     * Gets the "recipientNotAllowed" element
     */
    public String getRecipientNotAllowed()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(RECIPIENTNOTALLOWED$0, 0);
            if (target == null)
            {
                return null;
            }
            // Null here means the element is absent; an element with no text yields an empty
            // string instead.
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "recipientNotAllowed" element
     */
    public XmlString xgetRecipientNotAllowed()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_element_user(RECIPIENTNOTALLOWED$0, 0);
            // Hands back the element object held by the store, so calling set on it changes the
            // document; null if the element is absent.
            return target;
        }
    }
    
    /**
     * Sets the "recipientNotAllowed" element
     */
    public void setRecipientNotAllowed(String recipientNotAllowed)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(RECIPIENTNOTALLOWED$0, 0);
            // Example: on a document without the element, setRecipientNotAllowed("x") finds
            // nothing, appends an empty element here, then sets its text to x; a second call finds
            // that element and only replaces the text.
            if (target == null)
            {
                target = (SimpleValue)get_store().add_element_user(RECIPIENTNOTALLOWED$0);
            }
            target.setStringValue(recipientNotAllowed);
        }
    }
    
    /**
     * Sets (as xml) the "recipientNotAllowed" element
     */
    public void xsetRecipientNotAllowed(XmlString recipientNotAllowed)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_element_user(RECIPIENTNOTALLOWED$0, 0);
            if (target == null)
            {
                target = (XmlString)get_store().add_element_user(RECIPIENTNOTALLOWED$0);
            }
            target.set(recipientNotAllowed);
        }
    }
}
