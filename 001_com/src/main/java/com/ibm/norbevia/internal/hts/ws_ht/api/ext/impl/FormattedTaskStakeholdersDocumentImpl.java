/*
 * Wraps a single formattedTaskStakeholders element holding a TFormattedOrganizationalEntity. The
 * getter returns the live first element or null, the setter copies a value into the first element
 * or creates it, and the add method appends a new empty element to fill in. Store reads and
 * appends run under the document monitor after a detachment check.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.FormattedTaskStakeholdersDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.TFormattedOrganizationalEntity;

/**
 * A document containing one formattedTaskStakeholders(@http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext) element.
 *
 * This is a complex type.
 */
public class FormattedTaskStakeholdersDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements FormattedTaskStakeholdersDocument
{
    private static final long serialVersionUID = 1L;
    
    public FormattedTaskStakeholdersDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName FORMATTEDTASKSTAKEHOLDERS$0 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "formattedTaskStakeholders");
    
    
    /**
     * Gets the "formattedTaskStakeholders" element
     */
    @Override
    public TFormattedOrganizationalEntity getFormattedTaskStakeholders()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TFormattedOrganizationalEntity target = null;
            target = (TFormattedOrganizationalEntity)get_store().find_element_user(FORMATTEDTASKSTAKEHOLDERS$0, 0);
            // An absent stakeholders element is reported as null rather than an empty entity.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "formattedTaskStakeholders" element
     */
    @Override
    public void setFormattedTaskStakeholders(TFormattedOrganizationalEntity formattedTaskStakeholders)
    {
        // Singleton mode writes only the first element and copies the argument's content; the
        // argument is not attached.
        generatedSetterHelperImpl(formattedTaskStakeholders, FORMATTEDTASKSTAKEHOLDERS$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "formattedTaskStakeholders" element
     */
    @Override
    public TFormattedOrganizationalEntity addNewFormattedTaskStakeholders()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TFormattedOrganizationalEntity target = null;
            // Appends without replacing, so a second call yields two elements while the getter and
            // setter go on using the first.
            target = (TFormattedOrganizationalEntity)get_store().add_element_user(FORMATTEDTASKSTAKEHOLDERS$0);
            return target;
        }
    }
}
