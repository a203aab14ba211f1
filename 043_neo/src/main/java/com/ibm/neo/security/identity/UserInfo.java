/*
 * Holds a user's display name, external user id, email, two logon dates and groups on top of the
 * id and roles kept by UserOrGroupInfo. The public constructors fill only names, email and roles,
 * leaving dates and groups null; a BuilderInit is the only path that sets them. Equality and
 * hashing combine the base id and roles with email, names and groups, and leave both logon dates
 * out.
 */
package com.ibm.neo.security.identity;

import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class UserInfo extends UserOrGroupInfo {
    private final String m_prettyName;
    private final String m_externalUserId;
    private final String m_email;
    private final Date m_lastLogonDate;
    private final Date m_currentLogonDate;
    private final GroupInfo[] m_groups;

    /**
     * Can be used to manually construct user info
     * @param _externalUserId the user name used by the external identity provider
     * @param _prettyName a displayable name
     */
    public UserInfo(String _id, String _externalUserId, String _prettyName, String _email) {
        // Delegates with a zero-length role array, so roles() returns an empty array rather than
        // null for users made this way.
        this(_id, _externalUserId, _prettyName, _email, new RoleInfo[0]);
    }

    public UserInfo(String _id, String _externalUserId, String _prettyName, String _email, RoleInfo[] _roleIds) {
        super(_id, _roleIds);
        m_prettyName = _prettyName;
        m_externalUserId = _externalUserId;
        m_email = _email;
        // Logon dates and groups start null here, so callers of groups(), lastLogonDate() and
        // currentLogonDate() must handle null.
        m_lastLogonDate = null;
        m_currentLogonDate = null;
        m_groups = null;
    }

    /**
     * Copies each builder field as a reference, so arrays and Date objects stay shared between the
     * builder and the built record.
     */
    public UserInfo(BuilderInit<?> _builder) {
        super(_builder.m_id, _builder.m_roleIds);
        m_prettyName = _builder.m_prettyName;
        m_externalUserId = _builder.m_externalUserId;
        m_email = _builder.m_email;
        m_lastLogonDate = _builder.m_lastLogonDate;
        m_currentLogonDate = _builder.m_currentLogonDate;
        m_groups = _builder.m_groups;
    }

    public String prettyName() {
        return m_prettyName;
    }

    public String externalUserId() {
        return m_externalUserId;
    }

    public String email() {
        return m_email;
    }

    public Date lastLogonDate() {
        return m_lastLogonDate;
    }

    public Date currentLogonDate() {
        return m_currentLogonDate;
    }
    
    public GroupInfo[] groups() {
        return m_groups;
    }
    
    @Override
    public boolean equals(Object _other) {
        boolean result;
        
        // Uses instanceof, so a TenantUserInfo passes this check and is compared on these same
        // fields.
        if ( _other instanceof UserInfo ) {
            UserInfo otherInfo = (UserInfo)_other;
            
            EqualsBuilder equalsBuilder = new EqualsBuilder();
            // Base equality compares only id and roles.
            equalsBuilder.appendSuper(super.equals(otherInfo));
            equalsBuilder.append(email(),otherInfo.email());
            equalsBuilder.append(prettyName(),otherInfo.prettyName());
            equalsBuilder.append(externalUserId(),otherInfo.externalUserId());
            // EqualsBuilder compares arrays element by element with each GroupInfo's equals; two
            // null arrays match, while null against non-null does not.
            equalsBuilder.append(groups(),otherInfo.groups());
            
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
        // Appends the same fields that equals compares and omits the logon dates, so equal users
        // hash alike; arrays are hashed by their elements.
        hashCodeBuilder.appendSuper(super.hashCode());
        hashCodeBuilder.append(email());
        hashCodeBuilder.append(prettyName());
        hashCodeBuilder.append(externalUserId());
        hashCodeBuilder.append(groups());
        return hashCodeBuilder.toHashCode();
    }
    

    /**
     * Email and groups start null until setEmail or setTeams is called, while roles start as an
     * empty array.
     */
    protected abstract static class BuilderInit<T extends BuilderInit<T>> {
        private String m_prettyName;
        private String m_externalUserId;
        private String m_email;
        private Date m_lastLogonDate;
        private Date m_currentLogonDate;
        private String m_id;
        private RoleInfo[] m_roleIds;
        private GroupInfo[] m_groups;

        public BuilderInit(String _id, String _externalUserId, String _prettyName) {
            m_id = _id;
            m_externalUserId = _externalUserId;
            m_prettyName = _prettyName;
            m_roleIds = new RoleInfo[0];
            m_lastLogonDate = null;
            m_currentLogonDate = null;
        }

        /**
         * Concrete builders return this, so every setter can hand back the subclass type.
         */
        protected abstract T self();

        public T setTeams(GroupInfo[] _groups) {
            m_groups = _groups;
            return self();
        }
        
        public T setRoles(RoleInfo[] _roleIds) {
            m_roleIds = _roleIds;
            return self();
        }
        
        public T setLastLogonDate(Date _lastLogonDate) {
            m_lastLogonDate = _lastLogonDate;
            return self();
        }

        public T setCurrentLogonDate(Date _currentLogonDate) {
            m_currentLogonDate = _currentLogonDate;
            return self();
        }

        public T setEmail(String _email) {
            m_email = _email;
            return self();
        }

        /**
         * Yields a plain UserInfo; a subclass builder overrides this to build its own type.
         */
        public UserInfo build() {
            return new UserInfo(this);
        }
    }

    public static class Builder extends BuilderInit<Builder> {
        public Builder(String _id, String _externalUserId, String _prettyName) {
            super(_id, _externalUserId, _prettyName);
        }

        @Override
        protected Builder self() {
            return this;
        }
    }

}
