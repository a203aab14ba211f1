/*
 * XML Type:  tExtensibleMixedContentElements
 * Namespace: http://www.example.org/WS-HT
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.TExtensibleMixedContentElements
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;
/**
 * An XML tExtensibleMixedContentElements(@http://www.example.org/WS-HT).
 *
 * This is a complex type.
 */
public class TExtensibleMixedContentElementsImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.TExtensibleMixedContentElements
{
    private static final long serialVersionUID = 1L;
    
    public TExtensibleMixedContentElementsImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * documentation is a repeating element; its accessors take an index, unlike the single-valued
     * ones elsewhere.
     */
    private static final javax.xml.namespace.QName DOCUMENTATION$0 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT", "documentation");
    
    
    /**
     * Gets array of all "documentation" elements
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TDocumentation[] getDocumentationArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            java.util.List targetList = new java.util.ArrayList();
            // Collects every documentation child in document order; with none, the result is an
            // empty array, not null.
            get_store().find_all_element_users(DOCUMENTATION$0, targetList);
            com.ibm.norbevia.internal.hts.ws_ht.TDocumentation[] result = new com.ibm.norbevia.internal.hts.ws_ht.TDocumentation[targetList.size()];
            // The list is copied into a typed array, so later changes to the returned array do not
            // add or remove elements.
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "documentation" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TDocumentation getDocumentationArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TDocumentation target = null;
            target = (com.ibm.norbevia.internal.hts.ws_ht.TDocumentation)get_store().find_element_user(DOCUMENTATION$0, i);
            // A null lookup means i is out of range, and it is turned into
            // IndexOutOfBoundsException rather than returned as null.
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "documentation" element
     */
    public int sizeOfDocumentationArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // The count can change between this call and an indexed access unless the caller holds
            // the same monitor.
            return get_store().count_elements(DOCUMENTATION$0);
        }
    }
    
    /**
     * Sets array of all "documentation" element  WARNING: This method is not atomicaly synchronized.
     */
    public void setDocumentationArray(com.ibm.norbevia.internal.hts.ws_ht.TDocumentation[] documentationArray)
    {
        // Unlike the other methods this is not run under monitor(), so the whole replacement is
        // not atomic, as the method comment warns.
        check_orphaned();
        arraySetterHelper(documentationArray, DOCUMENTATION$0);
    }
    
    /**
     * Sets ith "documentation" element
     */
    public void setDocumentationArray(int i, com.ibm.norbevia.internal.hts.ws_ht.TDocumentation documentation)
    {
        // The array-item kind replaces the element at index i instead of appending.
        generatedSetterHelperImpl(documentation, DOCUMENTATION$0, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "documentation" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TDocumentation insertNewDocumentation(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TDocumentation target = null;
            // Inserts at position i, shifting the existing element at i and all later ones up by
            // one.
            target = (com.ibm.norbevia.internal.hts.ws_ht.TDocumentation)get_store().insert_element_user(DOCUMENTATION$0, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "documentation" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TDocumentation addNewDocumentation()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TDocumentation target = null;
            // Appends after the last documentation element; use insertNewDocumentation to choose
            // the position.
            target = (com.ibm.norbevia.internal.hts.ws_ht.TDocumentation)get_store().add_element_user(DOCUMENTATION$0);
            return target;
        }
    }
    
    /**
     * Removes the ith "documentation" element
     */
    public void removeDocumentation(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removing index i shifts later elements down, so removing in a forward loop skips
            // every other one.
            get_store().remove_element(DOCUMENTATION$0, i);
        }
    }
}
