/*
 * Gives typed access to an organizational entity made of two optional child elements, a user list
 * and a group list, backed by the XMLBeans store. Both children follow one pattern: reads return
 * the first matching element or null, presence is tested by counting occurrences, and values are
 * either copied in, appended fresh or removed. All store access happens under the shared monitor
 * after an orphan check.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.TGrouplist;
import com.ibm.norbevia.internal.hts.ws_ht.TUserlist;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.TFormattedOrganizationalEntity;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML TFormattedOrganizationalEntity(@http://www.example.org/WS-HT).
 *
 * This is a complex type.
 */
public class TFormattedOrganizationalEntityImpl extends XmlComplexContentImpl implements TFormattedOrganizationalEntity
{
    private static final long serialVersionUID = 1L;
    
    public TFormattedOrganizationalEntityImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * These two names are in a different namespace from the extension namespace that the sibling
     * classes use.
     */
    private static final QName USERS = new QName("http://www.example.org/WS-HT", "users");
    private static final QName GROUPS = new QName("http://www.example.org/WS-HT", "groups");
    
    public TUserlist getUsers()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TUserlist target = null;
            target = (TUserlist)get_store().find_element_user(USERS, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }

    public boolean isSetUsers()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(USERS) != 0;
        }
    }

    public void setUsers(TUserlist users)
    {
        // Kind 1 is the XMLBeans singleton setter mode: it reuses the element at index 0, or adds
        // one if none exists, and then copies the argument's content into it.
        generatedSetterHelperImpl(users, USERS, 0, (short) 1);
    }

    public TUserlist addNewUsers()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TUserlist target = null;
            // add_element_user appends, so calling this while a users element already exists
            // leaves two of them; check isSetUsers first or use setUsers to keep just one.
            target = (TUserlist)get_store().add_element_user(USERS);
            return target;
        }
    }

    public void unsetUsers()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Only the first users element is removed, so a document that holds several keeps the
            // rest.
            get_store().remove_element(USERS, 0);
        }
    }
    
    public TGrouplist getGroups()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TGrouplist target = null;
            target = (TGrouplist)get_store().find_element_user(GROUPS, 0);
            if (target == null)
            {
                return null;
            }
            
            return target;
        }
    }

    public boolean isSetGroups(){
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(GROUPS) != 0;
        }
    }
    
    public void setGroups(TGrouplist groups)
    {
        generatedSetterHelperImpl(groups, GROUPS, 0, (short) 1);
    }

    public TGrouplist addNewGroups()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TGrouplist target = null;
            target = (TGrouplist)get_store().add_element_user(GROUPS);
            return target;
        }
    }

    public void unsetGroups()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_element(GROUPS, 0);
        }
    }
}
