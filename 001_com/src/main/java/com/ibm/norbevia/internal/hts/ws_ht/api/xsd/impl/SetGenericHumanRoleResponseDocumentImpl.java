/*
 * Wraps an XmlBeans document whose top-level child is the setGenericHumanRoleResponse element, and
 * gives typed read, replace and append access to that child. Each accessor works on the underlying
 * store while holding the object's monitor, and first calls check_orphaned to confirm the object
 * is still attached to its tree. Reads take the first child with the element's qualified name. The
 * nested class gives the element its own typed object, which declares nothing beyond its
 * constructor.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleResponseDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML setGenericHumanRoleResponse(@http://www.example.org/WS-HT/api/xsd).
 *
 * This is a complex type.
 */
public class SetGenericHumanRoleResponseDocumentImpl extends XmlComplexContentImpl implements SetGenericHumanRoleResponseDocument
{
    private static final long serialVersionUID = 1L;
    
    public SetGenericHumanRoleResponseDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Every lookup and append matches children by this exact namespace and local name, so a child
     * under any other name is not found.
     */
    private static final QName SETGENERICHUMANROLERESPONSE$0 = 
        new QName("http://www.example.org/WS-HT/api/xsd", "setGenericHumanRoleResponse");
    
    
    /**
     * Gets the "setGenericHumanRoleResponse" element
     */
    @Override
    public SetGenericHumanRoleResponseDocument.SetGenericHumanRoleResponse getSetGenericHumanRoleResponse()
    {
        // Locking on monitor() puts this lookup in sequence with the other accessors that share
        // the same store.
        synchronized (monitor())
        {
            check_orphaned();
            SetGenericHumanRoleResponseDocument.SetGenericHumanRoleResponse target = null;
            target = (SetGenericHumanRoleResponseDocument.SetGenericHumanRoleResponse)get_store().find_element_user(SETGENERICHUMANROLERESPONSE$0, 0);
            // When the document has no such child, the result is null, so callers must check
            // before use.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "setGenericHumanRoleResponse" element
     */
    @Override
    public void setSetGenericHumanRoleResponse(SetGenericHumanRoleResponseDocument.SetGenericHumanRoleResponse setGenericHumanRoleResponse)
    {
        // The singleton helper replaces the content of the child at index 0, and creates that
        // child first if it is missing, so the document keeps one such element.
        generatedSetterHelperImpl(setGenericHumanRoleResponse, SETGENERICHUMANROLERESPONSE$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "setGenericHumanRoleResponse" element
     */
    @Override
    public SetGenericHumanRoleResponseDocument.SetGenericHumanRoleResponse addNewSetGenericHumanRoleResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SetGenericHumanRoleResponseDocument.SetGenericHumanRoleResponse target = null;
            // This adds a child even when one already exists, so two calls leave two elements in
            // the store.
            target = (SetGenericHumanRoleResponseDocument.SetGenericHumanRoleResponse)get_store().add_element_user(SETGENERICHUMANROLERESPONSE$0);
            return target;
        }
    }
    /**
     * An XML setGenericHumanRoleResponse(@http://www.example.org/WS-HT/api/xsd).
     *
     * This is a complex type.
     */
    public static class SetGenericHumanRoleResponseImpl extends XmlComplexContentImpl implements SetGenericHumanRoleResponseDocument.SetGenericHumanRoleResponse
    {
        private static final long serialVersionUID = 1L;
        
        /**
         * Takes the schema type that governs the element's body; the class adds no accessors of
         * its own.
         */
        public SetGenericHumanRoleResponseImpl(SchemaType sType)
        {
            super(sType);
        }
        
    }
}
