/*
 * Wraps a document whose content is the addressing RelatesTo element, typed as RelatesToType.
 * Reads return the first such child or null, the setter overwrites or creates that child, and
 * addNewRelatesTo appends a new empty one, all under the store's monitor.
 */
package com.ibm.norbevia.internal.hts.wsa.impl;

/**
 * An XML RelatesTo(@http://www.w3.org/2005/08/addressing).
 *
 * This is a complex type.
 */
public class RelatesToDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.wsa.RelatesToDocument
{
    private static final long serialVersionUID = 1L;
    
    public RelatesToDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName RELATESTO$0 = 
        new javax.xml.namespace.QName("http://www.w3.org/2005/08/addressing", "RelatesTo");
    
    
    /**
     * Gets the "RelatesTo" element
     */
    
    public com.ibm.norbevia.internal.hts.wsa.RelatesToType getRelatesTo()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.wsa.RelatesToType target = null;
            // Reads only position 0; any further RelatesTo children in the document are ignored.
            target = (com.ibm.norbevia.internal.hts.wsa.RelatesToType)get_store().find_element_user(RELATESTO$0, 0);
            if (target == null)
            {
              return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "RelatesTo" element
     */
    
    public void setRelatesTo(com.ibm.norbevia.internal.hts.wsa.RelatesToType relatesTo)
    {
        // Writes into the RelatesTo at position 0, creating it first when the document has none,
        // so repeated sets keep a single element.
        generatedSetterHelperImpl(relatesTo, RELATESTO$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "RelatesTo" element
     */
    
    public com.ibm.norbevia.internal.hts.wsa.RelatesToType addNewRelatesTo()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.wsa.RelatesToType target = null;
            // Adds a new element at the end no matter what is already there, so it can produce a
            // second RelatesTo that the getter does not return.
            target = (com.ibm.norbevia.internal.hts.wsa.RelatesToType)get_store().add_element_user(RELATESTO$0);
            return target;
        }
    }
}
