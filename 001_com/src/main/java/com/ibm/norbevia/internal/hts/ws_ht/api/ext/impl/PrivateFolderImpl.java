/*
 * XML Type:  PrivateFolder
 * Namespace: http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;
/**
 * An XML PrivateFolder(@http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext).
 *
 * This is a complex type.
 */
public class PrivateFolderImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Binds the instance to the given schema type, whose content model the store consults when
     * user elements are added or inserted.
     */
    public PrivateFolderImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * The repeated user children are qualified by the ext namespace, while NAME$2 below uses the
     * empty namespace, so name is matched only as an unqualified attribute.
     */
    private static final javax.xml.namespace.QName USER$0 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "user");
    private static final javax.xml.namespace.QName NAME$2 = 
        new javax.xml.namespace.QName("", "name");
    
    
    /**
     * Gets array of all "user" elements
     */
    public java.lang.String[] getUserArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // The store appends every matching child to this list in document order; the list is a
            // scratch buffer local to this call.
            java.util.List targetList = new java.util.ArrayList();
            get_store().find_all_element_users(USER$0, targetList);
            // The array is sized from the list, so an element with no user children yields a
            // zero-length array, never null.
            java.lang.String[] result = new java.lang.String[targetList.size()];
            for (int i = 0, len = targetList.size() ; i < len ; i++)
                result[i] = ((org.apache.xmlbeans.SimpleValue)targetList.get(i)).getStringValue();
            return result;
        }
    }
    
    /**
     * Gets ith "user" element
     */
    public java.lang.String getUserArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Looks up the i-th user child directly by index rather than collecting the whole list
            // first.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(USER$0, i);
            if (target == null)
            {
                // A missing index is an error rather than null: with two users present, index 2
                // throws here.
                throw new IndexOutOfBoundsException();
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) array of all "user" elements
     */
    public org.apache.xmlbeans.XmlString[] xgetUserArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Same collection step as getUserArray, but the element objects themselves are kept
            // instead of their text.
            java.util.List targetList = new java.util.ArrayList();
            get_store().find_all_element_users(USER$0, targetList);
            org.apache.xmlbeans.XmlString[] result = new org.apache.xmlbeans.XmlString[targetList.size()];
            // The array holds the live XmlString nodes, so setting a value on any entry edits that
            // user element in the document.
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets (as xml) ith "user" element
     */
    public org.apache.xmlbeans.XmlString xgetUserArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(USER$0, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "user" element
     */
    public int sizeOfUserArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Counts only user children in the ext namespace; the name attribute never contributes
            // to this number.
            return get_store().count_elements(USER$0);
        }
    }
    
    /**
     * Sets array of all "user" element
     */
    public void setUserArray(java.lang.String[] userArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Replaces the whole set of user children with the array's values: with three users
            // present and a one-entry array, exactly one user remains afterwards.
            arraySetterHelper(userArray, USER$0);
        }
    }
    
    /**
     * Sets ith "user" element
     */
    public void setUserArray(int i, java.lang.String user)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(USER$0, i);
            if (target == null)
            {
                // Unlike the whole-array setter, this one never creates an element; grow the list
                // with addUser or insertUser first.
                throw new IndexOutOfBoundsException();
            }
            target.setStringValue(user);
        }
    }
    
    /**
     * Sets (as xml) array of all "user" element
     */
    public void xsetUserArray(org.apache.xmlbeans.XmlString[]userArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Same replacement as setUserArray, with each resulting element taking the value of
            // the matching XmlString entry.
            arraySetterHelper(userArray, USER$0);
        }
    }
    
    /**
     * Sets (as xml) ith "user" element
     */
    public void xsetUserArray(int i, org.apache.xmlbeans.XmlString user)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(USER$0, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // Copies the argument's value into the existing element rather than placing the
            // argument object in the document.
            target.set(user);
        }
    }
    
    /**
     * Inserts the value as the ith "user" element
     */
    public void insertUser(int i, java.lang.String user)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Creates a new element before the current i-th user, shifting later ones up by one:
            // inserting "x" at 1 into "a", "b" gives "a", "x", "b".
            org.apache.xmlbeans.SimpleValue target = 
                (org.apache.xmlbeans.SimpleValue)get_store().insert_element_user(USER$0, i);
            target.setStringValue(user);
        }
    }
    
    /**
     * Appends the value as the last "user" element
     */
    public void addUser(java.lang.String user)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Appends after the last existing user, so the new value's index equals the
            // sizeOfUserArray() value from just before the call.
            target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(USER$0);
            target.setStringValue(user);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "user" element
     */
    public org.apache.xmlbeans.XmlString insertNewUser(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Returns the freshly inserted empty element for the caller to fill; until then it is
            // present in the document with no value.
            target = (org.apache.xmlbeans.XmlString)get_store().insert_element_user(USER$0, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "user" element
     */
    public org.apache.xmlbeans.XmlString addNewUser()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Same as insertNewUser but always positioned after the last existing user.
            target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(USER$0);
            return target;
        }
    }
    
    /**
     * Removes the ith "user" element
     */
    public void removeUser(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Later users shift down by one, so removing index 0 from "a", "b", "c" leaves "b" and
            // "c" at indexes 0 and 1.
            get_store().remove_element(USER$0, i);
        }
    }
    
    /**
     * Gets the "name" attribute
     */
    public java.lang.String getName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Attributes are looked up by name alone, with no index, since an element carries at
            // most one attribute of a given name.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(NAME$2);
            if (target == null)
            {
                // An absent attribute reads as null, distinct from an attribute that is present
                // with empty text.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "name" attribute
     */
    public org.apache.xmlbeans.XmlString xgetName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(NAME$2);
            return target;
        }
    }
    
    /**
     * True if has "name" attribute
     */
    public boolean isSetName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Presence here is a non-null lookup, whereas element presence elsewhere is a count
            // test.
            return get_store().find_attribute_user(NAME$2) != null;
        }
    }
    
    /**
     * Sets the "name" attribute
     */
    public void setName(java.lang.String name)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(NAME$2);
            if (target == null)
            {
                // Creates the attribute only when absent, so repeated setName calls overwrite one
                // attribute instead of failing or duplicating.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(NAME$2);
            }
            target.setStringValue(name);
        }
    }
    
    /**
     * Sets (as xml) the "name" attribute
     */
    public void xsetName(org.apache.xmlbeans.XmlString name)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(NAME$2);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(NAME$2);
            }
            target.set(name);
        }
    }
    
    /**
     * Unsets the "name" attribute
     */
    public void unsetName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal getName returns null and isSetName returns false.
            get_store().remove_attribute(NAME$2);
        }
    }
}
