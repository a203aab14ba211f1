/*
 * XML Type:  tExtensions
 * Namespace: http://www.example.org/WS-HT
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.TExtensions
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;
/**
 * An XML tExtensions(@http://www.example.org/WS-HT).
 *
 * This is a complex type.
 */
public class TExtensionsImpl extends com.ibm.norbevia.internal.hts.ws_ht.impl.TExtensibleElementsImpl implements com.ibm.norbevia.internal.hts.ws_ht.TExtensions
{
    private static final long serialVersionUID = 1L;
    
    public TExtensionsImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified name under which each "extension" child is stored. Every accessor in this class
     * looks elements up by exactly this name, so changing it changes which children they see.
     */
    private static final javax.xml.namespace.QName EXTENSION$0 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT", "extension");
    
    
    /**
     * Gets array of all "extension" elements
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TExtension[] getExtensionArray()
    {
        // Each accessor holds the document's shared monitor, so reads and edits of the store do
        // not interleave with other threads working on the same document.
        synchronized (monitor())
        {
            // check_orphaned runs before the store is touched, so a detached object is rejected
            // rather than read.
            check_orphaned();
            java.util.List targetList = new java.util.ArrayList();
            get_store().find_all_element_users(EXTENSION$0, targetList);
            // The array is sized to the list, so toArray fills it in place. With no "extension"
            // children the result is an empty array, not null.
            com.ibm.norbevia.internal.hts.ws_ht.TExtension[] result = new com.ibm.norbevia.internal.hts.ws_ht.TExtension[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "extension" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TExtension getExtensionArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TExtension target = null;
            target = (com.ibm.norbevia.internal.hts.ws_ht.TExtension)get_store().find_element_user(EXTENSION$0, i);
            // The store returns null for an index at or past the count, and that becomes
            // IndexOutOfBoundsException here. Valid indexes are 0 to sizeOfExtensionArray() - 1.
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "extension" element
     */
    public int sizeOfExtensionArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(EXTENSION$0);
        }
    }
    
    /**
     * Sets array of all "extension" element  WARNING: This method is not atomicaly synchronized.
     */
    public void setExtensionArray(com.ibm.norbevia.internal.hts.ws_ht.TExtension[] extensionArray)
    {
        check_orphaned();
        arraySetterHelper(extensionArray, EXTENSION$0);
    }
    
    /**
     * Sets ith "extension" element
     */
    public void setExtensionArray(int i, com.ibm.norbevia.internal.hts.ws_ht.TExtension extension)
    {
        // The array-item kind replaces the element already at index i.
        generatedSetterHelperImpl(extension, EXTENSION$0, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "extension" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TExtension insertNewExtension(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TExtension target = null;
            // The new element takes position i, and the element that was at i and all later ones
            // move up one index.
            target = (com.ibm.norbevia.internal.hts.ws_ht.TExtension)get_store().insert_element_user(EXTENSION$0, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "extension" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TExtension addNewExtension()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TExtension target = null;
            target = (com.ibm.norbevia.internal.hts.ws_ht.TExtension)get_store().add_element_user(EXTENSION$0);
            return target;
        }
    }
    
    /**
     * Removes the ith "extension" element
     */
    public void removeExtension(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_element(EXTENSION$0, i);
        }
    }
}
