/*
 * Wraps a single formattedPotentialOwners element of type TFormattedOrganizationalEntity. The
 * getter returns the live first element or null, the setter copies content into the first element
 * or creates it, and the add method appends an empty element for the caller to populate. Store
 * access happens under the document monitor after a detachment check.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.FormattedPotentialOwnersDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.TFormattedOrganizationalEntity;

/**
 * A document containing one formattedPotentialOwners(@http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext) element.
 *
 * This is a complex type.
 */
public class FormattedPotentialOwnersDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements FormattedPotentialOwnersDocument
{
    private static final long serialVersionUID = 1L;
    
    public FormattedPotentialOwnersDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName FORMATTEDPOTENTIALOWNERS$0 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "formattedPotentialOwners");
    
    
    /**
     * Gets the "formattedPotentialOwners" element
     */
    @Override
    public TFormattedOrganizationalEntity getFormattedPotentialOwners()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TFormattedOrganizationalEntity target = null;
            target = (TFormattedOrganizationalEntity)get_store().find_element_user(FORMATTEDPOTENTIALOWNERS$0, 0);
            // Null here means no potential-owners element exists yet.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "formattedPotentialOwners" element
     */
    @Override
    public void setFormattedPotentialOwners(TFormattedOrganizationalEntity formattedPotentialOwners)
    {
        // Uses singleton mode, so at most the first element is written; the value is copied in and
        // the passed object is not attached.
        generatedSetterHelperImpl(formattedPotentialOwners, FORMATTEDPOTENTIALOWNERS$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "formattedPotentialOwners" element
     */
    @Override
    public TFormattedOrganizationalEntity addNewFormattedPotentialOwners()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TFormattedOrganizationalEntity target = null;
            // Appends unconditionally; if an element already exists the document ends up with two,
            // and the accessors keep using the first.
            target = (TFormattedOrganizationalEntity)get_store().add_element_user(FORMATTEDPOTENTIALOWNERS$0);
            return target;
        }
    }
}
