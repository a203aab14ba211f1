/*
 * XML Type:  tGrouplist
 * Namespace: http://www.example.org/WS-HT
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.TGrouplist
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;
/**
 * An XML tGrouplist(@http://www.example.org/WS-HT).
 *
 * This is a complex type.
 */
public class TGrouplistImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.TGrouplist
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Holds no instance fields; the group list exists only as repeated group children in the
     * store, kept in document order.
     */
    public TGrouplistImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Name shared by every accessor below. Index i always means the i-th child with this name,
     * counting from 0.
     */
    private static final javax.xml.namespace.QName GROUP$0 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT", "group");
    
    
    /**
     * Gets array of all "group" elements
     */
    public java.lang.String[] getGroupArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Collects every group child in document order and copies out each one's text; for
            // example, children a and b give {"a", "b"}. With no children the result is a
            // zero-length array, never null.
            java.util.List targetList = new java.util.ArrayList();
            get_store().find_all_element_users(GROUP$0, targetList);
            // The result holds Strings, so changing the array does not alter the XML;
            // setGroupArray is needed to write values back.
            java.lang.String[] result = new java.lang.String[targetList.size()];
            for (int i = 0, len = targetList.size() ; i < len ; i++)
                result[i] = ((org.apache.xmlbeans.SimpleValue)targetList.get(i)).getStringValue();
            return result;
        }
    }
    
    /**
     * Gets ith "group" element
     */
    public java.lang.String getGroupArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // The store returns null when there is no child at index i (for example, i = 2 with
            // two groups), and that null becomes an IndexOutOfBoundsException.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(GROUP$0, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) array of all "group" elements
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TGroup[] xgetGroupArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Returns the TGroup objects themselves instead of their text, so changes made through
            // them alter the XML.
            java.util.List targetList = new java.util.ArrayList();
            get_store().find_all_element_users(GROUP$0, targetList);
            com.ibm.norbevia.internal.hts.ws_ht.TGroup[] result = new com.ibm.norbevia.internal.hts.ws_ht.TGroup[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets (as xml) ith "group" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TGroup xgetGroupArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TGroup target = null;
            target = (com.ibm.norbevia.internal.hts.ws_ht.TGroup)get_store().find_element_user(GROUP$0, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "group" element
     */
    public int sizeOfGroupArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Counts the group children directly in the store. This count bounds the indexed
            // getters and setters, whose valid indices run from 0 to size - 1.
            return get_store().count_elements(GROUP$0);
        }
    }
    
    /**
     * Sets array of all "group" element
     */
    public void setGroupArray(java.lang.String[] groupArray)
    {
        // Holds the monitor for the whole replacement, unlike setExtensionArray in
        // TExtensionsImpl. arraySetterHelper leaves one group child per array entry, in array
        // order, so 3 children and a 2-entry array end with 2.
        synchronized (monitor())
        {
            check_orphaned();
            arraySetterHelper(groupArray, GROUP$0);
        }
    }
    
    /**
     * Sets ith "group" element
     */
    public void setGroupArray(int i, java.lang.String group)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Only overwrites an existing child and never grows the list: with two groups, i = 2
            // finds null and throws, so new entries need addGroup or insertGroup.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(GROUP$0, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            target.setStringValue(group);
        }
    }
    
    /**
     * Sets (as xml) array of all "group" element
     */
    public void xsetGroupArray(com.ibm.norbevia.internal.hts.ws_ht.TGroup[]groupArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            arraySetterHelper(groupArray, GROUP$0);
        }
    }
    
    /**
     * Sets (as xml) ith "group" element
     */
    public void xsetGroupArray(int i, com.ibm.norbevia.internal.hts.ws_ht.TGroup group)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TGroup target = null;
            // Same bounds rule as setGroupArray(int, String), but the value comes from a TGroup
            // through set().
            target = (com.ibm.norbevia.internal.hts.ws_ht.TGroup)get_store().find_element_user(GROUP$0, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            target.set(group);
        }
    }
    
    /**
     * Inserts the value as the ith "group" element
     */
    public void insertGroup(int i, java.lang.String group)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // insert_element_user creates an empty child at i and moves the old i-th child and
            // later ones up by one, then the text is written; inserting "x" at 1 into {a, b} gives
            // {a, x, b}.
            org.apache.xmlbeans.SimpleValue target = 
                (org.apache.xmlbeans.SimpleValue)get_store().insert_element_user(GROUP$0, i);
            target.setStringValue(group);
        }
    }
    
    /**
     * Appends the value as the last "group" element
     */
    public void addGroup(java.lang.String group)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Appends after the last group child, so the new value gets index sizeOfGroupArray() -
            // 1.
            target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(GROUP$0);
            target.setStringValue(group);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "group" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TGroup insertNewGroup(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TGroup target = null;
            // Returns the new empty child so the caller can fill it in typed form; its text stays
            // empty until set.
            target = (com.ibm.norbevia.internal.hts.ws_ht.TGroup)get_store().insert_element_user(GROUP$0, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "group" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TGroup addNewGroup()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TGroup target = null;
            target = (com.ibm.norbevia.internal.hts.ws_ht.TGroup)get_store().add_element_user(GROUP$0);
            return target;
        }
    }
    
    /**
     * Removes the ith "group" element
     */
    public void removeGroup(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Later children shift down by one, so removing index 0 from {a, b, c} leaves {b, c}.
            get_store().remove_element(GROUP$0, i);
        }
    }
}
