/*
 * Wraps a single formattedTaskInitiators element containing a TFormattedOrganizationalEntity.
 * Getter, setter and add method all work on the backing store: the getter returns the live first
 * element or null, the setter copies into that element or creates it, and the add method appends a
 * new empty one.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.FormattedTaskInitiatorsDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.TFormattedOrganizationalEntity;

/**
 * A document containing one formattedTaskInitiators(@http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext) element.
 *
 * This is a complex type.
 */
public class FormattedTaskInitiatorsDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements FormattedTaskInitiatorsDocument
{
    private static final long serialVersionUID = 1L;
    
    public FormattedTaskInitiatorsDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName FORMATTEDTASKINITIATORS$0 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "formattedTaskInitiators");
    
    
    /**
     * Gets the "formattedTaskInitiators" element
     */
    @Override
    public TFormattedOrganizationalEntity getFormattedTaskInitiators()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TFormattedOrganizationalEntity target = null;
            target = (TFormattedOrganizationalEntity)get_store().find_element_user(FORMATTEDTASKINITIATORS$0, 0);
            // Null is returned when no task-initiators element exists, so callers need a null
            // check.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "formattedTaskInitiators" element
     */
    @Override
    public void setFormattedTaskInitiators(TFormattedOrganizationalEntity formattedTaskInitiators)
    {
        // Copies the argument into the first element, adding one if needed; later changes to the
        // argument do not reach this document.
        generatedSetterHelperImpl(formattedTaskInitiators, FORMATTEDTASKINITIATORS$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "formattedTaskInitiators" element
     */
    @Override
    public TFormattedOrganizationalEntity addNewFormattedTaskInitiators()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TFormattedOrganizationalEntity target = null;
            // Appends even when an element already exists, after which the getter and setter still
            // see only the first one.
            target = (TFormattedOrganizationalEntity)get_store().add_element_user(FORMATTEDTASKINITIATORS$0);
            return target;
        }
    }
}
