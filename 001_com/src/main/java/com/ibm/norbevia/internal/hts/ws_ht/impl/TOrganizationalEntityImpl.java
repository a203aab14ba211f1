/*
 * Models an element that holds two independent repeated child lists, users and groups, each read
 * and changed through the XMLBeans store. Both lists offer the same operations: fetch all into a
 * new array, fetch by index, count, replace all, replace one, insert at an index, append and
 * remove. Only the element name passed to the store tells the lists apart, so an index into users
 * never counts groups elements, and the reverse also holds. Reads and structural edits run inside
 * synchronized(monitor()) after check_orphaned(), while the setters delegate to inherited helpers.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;

/**
 * XMLBeans implementation of TOrganizationalEntity (namespace http://www.example.org/WS-HT).
 *
 * This is a complex type.
 */
public class TOrganizationalEntityImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity
{
    private static final long serialVersionUID = 1L;
    public TOrganizationalEntityImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }

    /**
     * Key for the users list; every users accessor passes this name to the store.
     */
    private static final javax.xml.namespace.QName USERS$0 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT", "users");
    /**
     * Key for the groups list. It is kept separate from USERS$0 so each list keeps its own count
     * and indexes.
     */
    private static final javax.xml.namespace.QName GROUPS$2 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT", "groups");
    
    
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.TUserlist[] getUsersArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
        	// A new list and array are built on each call, so reordering or overwriting slots of
        	// the returned array does not change the document; with no users elements the array
        	// has length 0.
        	java.util.List targetList = new java.util.ArrayList();
            get_store().find_all_element_users(USERS$0, targetList);
            final com.ibm.norbevia.internal.hts.ws_ht.TUserlist[] result = new com.ibm.norbevia.internal.hts.ws_ht.TUserlist[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.TUserlist getUsersArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TUserlist target=null;
            target= (com.ibm.norbevia.internal.hts.ws_ht.TUserlist)get_store().find_element_user(USERS$0, i);
            // Null from the store means no users element exists at position i. For example, if
            // sizeOfUsersArray() returns 2, only indexes 0 and 1 succeed and index 2 throws.
            if (target==null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    @Override
    public int sizeOfUsersArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(USERS$0);
        }
    }
    
    @Override
    public void setUsersArray(com.ibm.norbevia.internal.hts.ws_ht.TUserlist[] usersArray)
    {
        check_orphaned();
        // Replaces the users list with the array contents; the groups list is untouched because
        // only USERS$0 is passed.
        arraySetterHelper(usersArray, USERS$0);
    }
    
    @Override
    public void setUsersArray(int i,com.ibm.norbevia.internal.hts.ws_ht.TUserlist users)
    {
        // Targets index i of the users list only; this is the only users method that neither locks
        // nor calls check_orphaned() itself.
        generatedSetterHelperImpl(users, USERS$0, i, (short)2);
    }
    
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.TUserlist insertNewUsers(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TUserlist target=null;
            // Creates an empty users element at position i and returns it for the caller to fill;
            // for example, inserting at 1 into [a, b] gives [a, new, b].
            target= (com.ibm.norbevia.internal.hts.ws_ht.TUserlist)get_store().insert_element_user(USERS$0, i);
            return target;
        }
    }
    
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.TUserlist addNewUsers()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TUserlist target=null;
            // Adds after the last users element, so once this returns the new one has index
            // sizeOfUsersArray() minus one.
            target= (com.ibm.norbevia.internal.hts.ws_ht.TUserlist)get_store().add_element_user(USERS$0);
            return target;
        }
    }
    
    @Override
    public void removeUsers(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removal shifts later users elements down by one, so a loop that removes several
            // indexes should go from highest to lowest.
            get_store().remove_element(USERS$0, i);
        }
    }
    
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.TGrouplist[] getGroupsArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
        	java.util.List targetList = new java.util.ArrayList();
            get_store().find_all_element_users(GROUPS$2, targetList);
            final com.ibm.norbevia.internal.hts.ws_ht.TGrouplist[] result = new com.ibm.norbevia.internal.hts.ws_ht.TGrouplist[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.TGrouplist getGroupsArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TGrouplist target=null;
            // Same bounds rule as the users lookup, but it counts only groups elements.
            target= (com.ibm.norbevia.internal.hts.ws_ht.TGrouplist)get_store().find_element_user(GROUPS$2, i);
            if (target==null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    @Override
    public int sizeOfGroupsArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(GROUPS$2);
        }
    }
    
    @Override
    public void setGroupsArray(com.ibm.norbevia.internal.hts.ws_ht.TGrouplist[] groupsArray)
    {
        check_orphaned();
        arraySetterHelper(groupsArray, GROUPS$2);
    }
    
    @Override
    public void setGroupsArray(int i,com.ibm.norbevia.internal.hts.ws_ht.TGrouplist groups)
    {
        generatedSetterHelperImpl(groups, GROUPS$2, i, (short)2);
    }
    
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.TGrouplist insertNewGroups(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TGrouplist target=null;
            target= (com.ibm.norbevia.internal.hts.ws_ht.TGrouplist)get_store().insert_element_user(GROUPS$2, i);
            return target;
        }
    }
    
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.TGrouplist addNewGroups()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TGrouplist target=null;
            target= (com.ibm.norbevia.internal.hts.ws_ht.TGrouplist)get_store().add_element_user(GROUPS$2);
            return target;
        }
    }
    
    @Override
    public void removeGroups(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_element(GROUPS$2, i);
        }
    }
}
