/*
 * Wraps a document whose content is the addressing ReferenceParameters element, typed as
 * ReferenceParametersType. The getter reads the first such child, the setter replaces or creates
 * it in place, and addNewReferenceParameters appends a new empty element that the caller then
 * fills with its own child content.
 */
package com.ibm.norbevia.internal.hts.wsa.impl;

/**
 * An XML ReferenceParameters(@http://www.w3.org/2005/08/addressing).
 *
 * This is a complex type.
 */
public class ReferenceParametersDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.wsa.ReferenceParametersDocument
{
    private static final long serialVersionUID = 1L;
    
    public ReferenceParametersDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * The store matches children on this exact namespace and local name, so a ReferenceParameters
     * element in any other namespace is not found.
     */
    private static final javax.xml.namespace.QName REFERENCEPARAMETERS$0 = 
        new javax.xml.namespace.QName("http://www.w3.org/2005/08/addressing", "ReferenceParameters");
    
    
    /**
     * Gets the "ReferenceParameters" element
     */
    
    public com.ibm.norbevia.internal.hts.wsa.ReferenceParametersType getReferenceParameters()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.wsa.ReferenceParametersType target = null;
            // Gives back the element object from the document itself, so content added to it later
            // goes straight into the document; null when it is absent.
            target = (com.ibm.norbevia.internal.hts.wsa.ReferenceParametersType)get_store().find_element_user(REFERENCEPARAMETERS$0, 0);
            if (target == null)
            {
              return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "ReferenceParameters" element
     */
    
    public void setReferenceParameters(com.ibm.norbevia.internal.hts.wsa.ReferenceParametersType referenceParameters)
    {
        // Singleton mode writes into the element at position 0 and creates it only when there is
        // none, so this never makes a duplicate.
        generatedSetterHelperImpl(referenceParameters, REFERENCEPARAMETERS$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "ReferenceParameters" element
     */
    
    public com.ibm.norbevia.internal.hts.wsa.ReferenceParametersType addNewReferenceParameters()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.wsa.ReferenceParametersType target = null;
            // Appends without checking, so a second call creates a second ReferenceParameters
            // child that the getter will not see.
            target = (com.ibm.norbevia.internal.hts.wsa.ReferenceParametersType)get_store().add_element_user(REFERENCEPARAMETERS$0);
            return target;
        }
    }
}
