/*
 * Wraps an XML document whose root element is suspendUntilResponse, with content held in the
 * XMLBeans store that the superclass manages. Reads, replacements and appends all go through that
 * store while holding the object's monitor, and the getter and adder first check that the object
 * is still attached to a document. The nested class stands for the element itself and declares no
 * content accessors of its own.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SuspendUntilResponseDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class SuspendUntilResponseDocumentImpl extends XmlComplexContentImpl implements SuspendUntilResponseDocument {

private static final long serialVersionUID = 1L;

    public SuspendUntilResponseDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    

    /**
     * Every accessor below matches the root element by both this namespace and this local name, so
     * an element with a different name or namespace is not found.
     */
    private static final QName SUSPENDUNTILRESPONSE$0 = new QName("http://www.example.org/WS-HT/api/xsd", "suspendUntilResponse");
    
    
    /**
     * Gets the "suspendUntilResponse" element
     */
    public SuspendUntilResponseDocument.SuspendUntilResponse getSuspendUntilResponse()
    {
        synchronized (monitor())
        {
            // Fails before the store is touched if this object has been detached from its
            // document.
            check_orphaned();
            SuspendUntilResponse target = null;
            // Index 0 asks the store for the first element with this name, and the store returns
            // null when there is none.
            target = (SuspendUntilResponse)get_store().find_element_user(SUSPENDUNTILRESPONSE$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "suspendUntilResponse" element
     */
    public void setSuspendUntilResponse(SuspendUntilResponseDocument.SuspendUntilResponse suspendUntilResponse)
    {
        // Singleton mode writes into the element at index 0 and creates it when the document has
        // none, so repeated calls leave a single root element.
        generatedSetterHelperImpl(suspendUntilResponse, SUSPENDUNTILRESPONSE$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "suspendUntilResponse" element
     */
    public SuspendUntilResponseDocument.SuspendUntilResponse addNewSuspendUntilResponse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SuspendUntilResponse target = null;
            // Appends without checking for an existing element, unlike the setter, and returns the
            // new live element for the caller to fill in.
            target = (SuspendUntilResponse)get_store().add_element_user(SUSPENDUNTILRESPONSE$0);
            return target;
        }
    }
    /**
     * An XML suspendUntilResponse(@http://www.example.org/WS-HT/api/xsd).
     *
     * This is a complex type.
     */
    public static class SuspendUntilResponseImpl extends XmlComplexContentImpl implements SuspendUntilResponseDocument.SuspendUntilResponse
    {
    	private static final long serialVersionUID = 1L;

    	public SuspendUntilResponseImpl(SchemaType sType)
        {
            super(sType);
        }
        
    }
}
