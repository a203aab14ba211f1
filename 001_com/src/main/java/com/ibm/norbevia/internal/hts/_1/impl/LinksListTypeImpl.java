/*
 * XML Type:  LinksListType
 * Namespace: http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1
 * Java type: com.ibm.norbevia.internal.hts._1.LinksListType
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts._1.impl;
/**
 * An XML LinksListType(@http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1).
 *
 * This is a complex type.
 */
public class LinksListTypeImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts._1.LinksListType
{
    /**
     * Fixed so instances serialized by one build of this class stay readable by another build with
     * the same shape.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * sType is the schema type this instance is bound to; it is passed unchanged to the
     * superclass.
     */
    public LinksListTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Elements are qualified with the schema namespace, so a "link" element in any other namespace
     * is not matched.
     */
    private static final javax.xml.namespace.QName LINK$0 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "link");
    
    
    /**
     * Gets array of all "link" elements
     */
    public com.ibm.norbevia.internal.hts._1.LinkType[] getLinkArray()
    {
        // Every store access holds monitor(), so a lookup and the change that follows it cannot
        // interleave with another thread's.
        synchronized (monitor())
        {
            check_orphaned();
            java.util.List targetList = new java.util.ArrayList();
            get_store().find_all_element_users(LINK$0, targetList);
            // The array is sized to the list so toArray fills it in place; with no links the
            // result is an empty array, never null.
            com.ibm.norbevia.internal.hts._1.LinkType[] result = new com.ibm.norbevia.internal.hts._1.LinkType[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "link" element
     */
    public com.ibm.norbevia.internal.hts._1.LinkType getLinkArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts._1.LinkType target = null;
            target = (com.ibm.norbevia.internal.hts._1.LinkType)get_store().find_element_user(LINK$0, i);
            // find_element_user gives null when no element sits at index i; that becomes an
            // IndexOutOfBoundsException here.
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "link" element
     */
    public int sizeOfLinkArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(LINK$0);
        }
    }
    
    /**
     * Sets array of all "link" element  WARNING: This method is not atomicaly synchronized.
     */
    public void setLinkArray(com.ibm.norbevia.internal.hts._1.LinkType[] linkArray)
    {
        check_orphaned();
        arraySetterHelper(linkArray, LINK$0);
    }
    
    /**
     * Sets ith "link" element
     */
    public void setLinkArray(int i, com.ibm.norbevia.internal.hts._1.LinkType link)
    {
        // Unlike the other accessors, this takes no monitor and makes no check_orphaned call of
        // its own.
        generatedSetterHelperImpl(link, LINK$0, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "link" element
     */
    public com.ibm.norbevia.internal.hts._1.LinkType insertNewLink(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts._1.LinkType target = null;
            // The new element goes in at position i and later links move up by one; the returned
            // object is live in the document.
            target = (com.ibm.norbevia.internal.hts._1.LinkType)get_store().insert_element_user(LINK$0, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "link" element
     */
    public com.ibm.norbevia.internal.hts._1.LinkType addNewLink()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts._1.LinkType target = null;
            target = (com.ibm.norbevia.internal.hts._1.LinkType)get_store().add_element_user(LINK$0);
            return target;
        }
    }
    
    /**
     * Removes the ith "link" element
     */
    public void removeLink(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Later links move down by one, so indexes read before this call are stale afterwards.
            get_store().remove_element(LINK$0, i);
        }
    }
}
