/*
 * XML Type:  Users
 * Namespace: http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1
 * Java type: com.ibm.norbevia.internal.hts._1.Users
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts._1.impl;
/**
 * An XML Users(@http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1).
 *
 * This is a complex type.
 */
public class UsersImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts._1.Users
{
    private static final long serialVersionUID = 1L;
    
    public UsersImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Two child element names. Both children are optional here, since each has isSet and unset
     * accessors.
     */
    private static final javax.xml.namespace.QName ORGANIZATIONALENTITY$0 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "organizationalEntity");
    /**
     * The user child is read as a plain String by getUser and as the schema type TUser by
     * xgetUser, so both refer to the same element.
     */
    private static final javax.xml.namespace.QName USER$2 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "user");
    
    
    /**
     * Gets the "organizationalEntity" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity getOrganizationalEntity()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity target = null;
            // Returns the first organizationalEntity child as a TOrganizationalEntity, or null
            // when none exists.
            target = (com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity)get_store().find_element_user(ORGANIZATIONALENTITY$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "organizationalEntity" element
     */
    public boolean isSetOrganizationalEntity()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Any nonzero count of organizationalEntity children counts as set.
            return get_store().count_elements(ORGANIZATIONALENTITY$0) != 0;
        }
    }
    
    /**
     * Sets the "organizationalEntity" element
     */
    public void setOrganizationalEntity(com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity organizationalEntity)
    {
        // The singleton helper handles locking and the orphan check itself and targets index 0, so
        // this replaces or creates the first organizationalEntity.
        generatedSetterHelperImpl(organizationalEntity, ORGANIZATIONALENTITY$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "organizationalEntity" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity addNewOrganizationalEntity()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity target = null;
            // Appends a new empty entity every time. If one already exists, the new element sits
            // at index 1, and getOrganizationalEntity, which reads index 0, will not return it.
            target = (com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity)get_store().add_element_user(ORGANIZATIONALENTITY$0);
            return target;
        }
    }
    
    /**
     * Unsets the "organizationalEntity" element
     */
    public void unsetOrganizationalEntity()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Only the first organizationalEntity is removed, matching the index the getter reads.
            get_store().remove_element(ORGANIZATIONALENTITY$0, 0);
        }
    }
    
    /**
     * Gets the "user" element
     */
    public java.lang.String getUser()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Absent user gives null; a present one returns its text content.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(USER$2, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "user" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TUser xgetUser()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TUser target = null;
            // The cast gives the schema-specific TUser type instead of the generic SimpleValue
            // used by getUser.
            target = (com.ibm.norbevia.internal.hts.ws_ht.TUser)get_store().find_element_user(USER$2, 0);
            return target;
        }
    }
    
    /**
     * True if has "user" element
     */
    public boolean isSetUser()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // isSetUser tells an absent user apart from one that is present, which getUser alone
            // cannot do for callers that treat null specially.
            return get_store().count_elements(USER$2) != 0;
        }
    }
    
    /**
     * Sets the "user" element
     */
    public void setUser(java.lang.String user)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Find-or-add keeps at most the one first user element updated, without appending
            // duplicates on repeated calls.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(USER$2, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(USER$2);
            }
            target.setStringValue(user);
        }
    }
    
    /**
     * Sets (as xml) the "user" element
     */
    public void xsetUser(com.ibm.norbevia.internal.hts.ws_ht.TUser user)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TUser target = null;
            // Same find-or-add as setUser, but the value is supplied as a typed TUser.
            target = (com.ibm.norbevia.internal.hts.ws_ht.TUser)get_store().find_element_user(USER$2, 0);
            if (target == null)
            {
                target = (com.ibm.norbevia.internal.hts.ws_ht.TUser)get_store().add_element_user(USER$2);
            }
            // The target element takes its value from the supplied TUser.
            target.set(user);
        }
    }
    
    /**
     * Unsets the "user" element
     */
    public void unsetUser()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the first user element; afterwards isSetUser is false unless another user
            // element remains.
            get_store().remove_element(USER$2, 0);
        }
    }
}
