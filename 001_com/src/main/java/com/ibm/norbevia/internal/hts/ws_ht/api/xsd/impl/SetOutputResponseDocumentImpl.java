/*
 * Wraps an XmlBeans document whose top-level child is the setOutputResponse element, with typed
 * get, replace and append access to it. Each accessor holds the object's monitor and calls
 * check_orphaned before it touches the store. Reads return the first child with the matching
 * qualified name. The nested class types the element body and defines only its constructor.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetOutputResponseDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML setOutputResponse(@http://www.example.org/WS-HT/api/xsd).
 *
 * This is a complex type.
 */
public class SetOutputResponseDocumentImpl extends XmlComplexContentImpl implements SetOutputResponseDocument
{
    private static final long serialVersionUID = 1L;
    
    public SetOutputResponseDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Lookups and appends match on this namespace and local name together; a child with a
     * different namespace is treated as absent.
     */
    private static final QName SETOUTPUTRESPONSE$0 = 
        new QName("http://www.example.org/WS-HT/api/xsd", "setOutputResponse");
    
    
    /**
     * Gets the "setOutputResponse" element
     */
    @Override
    public SetOutputResponseDocument.SetOutputResponse getSetOutputResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SetOutputResponseDocument.SetOutputResponse target = null;
            // Index 0 selects the first matching child; any later duplicates are ignored by this
            // getter.
            target = (SetOutputResponseDocument.SetOutputResponse)get_store().find_element_user(SETOUTPUTRESPONSE$0, 0);
            // An absent element yields null rather than an empty object.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "setOutputResponse" element
     */
    @Override
    public void setSetOutputResponse(SetOutputResponseDocument.SetOutputResponse setOutputResponse)
    {
        // Writes into the existing child at index 0, or adds one when there is none, instead of
        // appending a duplicate.
        generatedSetterHelperImpl(setOutputResponse, SETOUTPUTRESPONSE$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "setOutputResponse" element
     */
    @Override
    public SetOutputResponseDocument.SetOutputResponse addNewSetOutputResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SetOutputResponseDocument.SetOutputResponse target = null;
            // Appends unconditionally and returns the new, empty element for the caller to fill
            // in.
            target = (SetOutputResponseDocument.SetOutputResponse)get_store().add_element_user(SETOUTPUTRESPONSE$0);
            return target;
        }
    }
    /**
     * An XML setOutputResponse(@http://www.example.org/WS-HT/api/xsd).
     *
     * This is a complex type.
     */
    public static class SetOutputResponseImpl extends XmlComplexContentImpl implements SetOutputResponseDocument.SetOutputResponse
    {
        private static final long serialVersionUID = 1L;
        
        public SetOutputResponseImpl(SchemaType sType)
        {
            super(sType);
        }
        
    }
}
