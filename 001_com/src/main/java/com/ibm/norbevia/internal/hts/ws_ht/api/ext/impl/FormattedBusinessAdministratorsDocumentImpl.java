/*
 * Wraps a single formattedBusinessAdministrators element whose content is a
 * TFormattedOrganizationalEntity, read and written through the backing store. The getter returns
 * the live first element or null, the setter copies a value into that element, creating it when
 * missing, and addNewFormattedBusinessAdministrators appends a fresh empty one for the caller to
 * fill.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.FormattedBusinessAdministratorsDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.TFormattedOrganizationalEntity;

/**
 * A document containing one formattedBusinessAdministrators(@http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext) element.
 *
 * This is a complex type.
 */
public class FormattedBusinessAdministratorsDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements FormattedBusinessAdministratorsDocument
{
    private static final long serialVersionUID = 1L;
    
    public FormattedBusinessAdministratorsDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName FORMATTEDBUSINESSADMINISTRATORS$0 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "formattedBusinessAdministrators");
    
    
    /**
     * Gets the "formattedBusinessAdministrators" element
     */
    @Override
    public TFormattedOrganizationalEntity getFormattedBusinessAdministrators()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TFormattedOrganizationalEntity target = null;
            target = (TFormattedOrganizationalEntity)get_store().find_element_user(FORMATTEDBUSINESSADMINISTRATORS$0, 0);
            // Absence is reported as null, so callers must check before reading the entity.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "formattedBusinessAdministrators" element
     */
    @Override
    public void setFormattedBusinessAdministrators(TFormattedOrganizationalEntity formattedBusinessAdministrators)
    {
        // The singleton helper reuses the first existing element or adds one, then copies the
        // argument's content into it; later edits to the argument are not seen here.
        generatedSetterHelperImpl(formattedBusinessAdministrators, FORMATTEDBUSINESSADMINISTRATORS$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "formattedBusinessAdministrators" element
     */
    @Override
    public TFormattedOrganizationalEntity addNewFormattedBusinessAdministrators()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TFormattedOrganizationalEntity target = null;
            // Appends without checking for an existing element; calling it when one is present
            // leaves two, and the getter and setter keep using the first.
            target = (TFormattedOrganizationalEntity)get_store().add_element_user(FORMATTEDBUSINESSADMINISTRATORS$0);
            return target;
        }
    }
}
