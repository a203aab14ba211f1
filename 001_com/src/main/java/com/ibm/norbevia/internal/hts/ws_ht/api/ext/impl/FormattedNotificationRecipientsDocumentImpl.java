/*
 * Wraps a single formattedNotificationRecipients element holding a TFormattedOrganizationalEntity.
 * Reads and appends lock the document monitor and check for detachment first; the setter goes
 * through the base-class singleton helper. The getter gives the live first element or null, and
 * the add method appends a new empty element that the caller then fills.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.FormattedNotificationRecipientsDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.TFormattedOrganizationalEntity;

/**
 * A document containing one formattedNotificationRecipients(@http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext) element.
 *
 * This is a complex type.
 */
public class FormattedNotificationRecipientsDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements FormattedNotificationRecipientsDocument
{
    private static final long serialVersionUID = 1L;
    
    public FormattedNotificationRecipientsDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName FORMATTEDNOTIFICATIONRECIPIENTS$0 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "formattedNotificationRecipients");
    
    
    /**
     * Gets the "formattedNotificationRecipients" element
     */
    @Override
    public TFormattedOrganizationalEntity getFormattedNotificationRecipients()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TFormattedOrganizationalEntity target = null;
            target = (TFormattedOrganizationalEntity)get_store().find_element_user(FORMATTEDNOTIFICATIONRECIPIENTS$0, 0);
            // A missing element gives null, so the recipients entity may be absent and callers
            // must test for it.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "formattedNotificationRecipients" element
     */
    @Override
    public void setFormattedNotificationRecipients(TFormattedOrganizationalEntity formattedNotificationRecipients)
    {
        // Copies the given entity into the first existing element, or into a newly added one when
        // none exists; the argument stays separate from this document.
        generatedSetterHelperImpl(formattedNotificationRecipients, FORMATTEDNOTIFICATIONRECIPIENTS$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "formattedNotificationRecipients" element
     */
    @Override
    public TFormattedOrganizationalEntity addNewFormattedNotificationRecipients()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TFormattedOrganizationalEntity target = null;
            // Does not replace an existing element; a second call leaves two recipients elements,
            // of which only the first is reached by the getter and setter.
            target = (TFormattedOrganizationalEntity)get_store().add_element_user(FORMATTEDNOTIFICATIONRECIPIENTS$0);
            return target;
        }
    }
}
