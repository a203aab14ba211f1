/*
 * Shared base holding an id and a role array, both set once at construction. Equality and hashing
 * use exactly these two values, and subclasses add their own fields through appendSuper.
 */
package com.ibm.neo.security.identity;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public abstract class UserOrGroupInfo {
    private final String m_id;
    private final RoleInfo[] m_roles;

    public UserOrGroupInfo(String _id, RoleInfo[] _roleIds) {
        m_id = _id;
        // Keeps the caller's array reference, so later changes to that array show through roles(),
        // equals and hashCode.
        m_roles = _roleIds;
    }

    public String id() {
        return m_id;
    }

    public RoleInfo[] roles() {
        return m_roles;
    }
    
    @Override
    public boolean equals(Object _other) {
        boolean result;
        
        // Matches any user or group info, comparing id and roles; subclasses check their own type.
        if ( _other instanceof UserOrGroupInfo ) {
            UserOrGroupInfo otherInfo = (UserOrGroupInfo)_other;
            
            EqualsBuilder equalsBuilder = new EqualsBuilder();
            equalsBuilder.append(id(),otherInfo.id());
            // Roles are compared element by element in order, so the same roles listed in a
            // different order make the two infos unequal.
            equalsBuilder.append(roles(),otherInfo.roles());
            
            result = equalsBuilder.isEquals();
        }
        else {
            result = false;
        }
        
        return result;
    }
    
    @Override
    public int hashCode() {
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder();
        hashCodeBuilder.append(id());
        hashCodeBuilder.append(roles());
        return hashCodeBuilder.toHashCode();
    }
      
}
