/*
 * Carries an external user id, and optionally an account name, as a token whose credentials are
 * built from those values rather than from a separate secret. The realms map the principal to a
 * user, and AccountCheckedMappingACSRealm reads the account name back from the part of the
 * credentials before the first colon. Equality, hash code and toString all use both fields.
 */
package com.ibm.neo.security.shiro;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.apache.shiro.authc.RememberMeAuthenticationToken;

/**
 * AuthenticationToken that trusts the provided external principal (and account name, if supplied)
 * and maps the external principal to a user (and potentially an account).
 * 
 */
public class TrustedExternalToken implements RememberMeAuthenticationToken
{
    /** UID */
    private static final long serialVersionUID = 1L;
    
    private final String m_externalUserId;
    private final String m_accountName;
    
    public TrustedExternalToken(String _externalUserId)
    {
        m_externalUserId = _externalUserId;
        // A null account name makes getCredentials return the bare external id.
        m_accountName = null;
    }

    public TrustedExternalToken(String _externalUserId, String _accountName)
    {
        m_externalUserId = _externalUserId;
        m_accountName = _accountName;
    }

    /**
     * @return the external user id
     */
    public String getExternalUserId()
    {
        return m_externalUserId;
    }

    /**
     * @return the account name or null if no account name was supplied
     */
    public String getAccountName()
    {
        return m_accountName;
    }

    /*
     * @see org.apache.shiro.authc.AuthenticationToken#getPrincipal()
     */
    @Override
    public Object getPrincipal()
    {
        return m_externalUserId;
    }

    /*
     * @see org.apache.shiro.authc.AuthenticationToken#getCredentials()
     */
    @Override
    public Object getCredentials()
    {
        // Account "sales" with id "ext-1" gives "sales:ext-1"; without an account the result is
        // just "ext-1", which AccountCheckedMappingACSRealm rejects because it has no colon.
        if (null != m_accountName)
        {
            return m_accountName + ":" + m_externalUserId;
        }
        
        return m_externalUserId;
    }

    /*
     * @see org.apache.shiro.authc.RememberMeAuthenticationToken#isRememberMe()
     */
    @Override
    public boolean isRememberMe()
    {
        return true;
    }
    
    /*
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode()
    {
        // Hashes the same two fields that equals compares, so equal tokens hash alike; null fields
        // are allowed.
        return new HashCodeBuilder()
            .append(m_accountName)
            .append(m_externalUserId)
            .toHashCode();
    }

    /*
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        
        if (!(o instanceof TrustedExternalToken))
        {
            return false;
        }
        
        TrustedExternalToken other = (TrustedExternalToken)o;
        // EqualsBuilder compares nulls safely, so a one-argument token equals a two-argument token
        // built with a null account name and the same id.
        return new EqualsBuilder()
            .append(m_accountName, other.m_accountName)
            .append(m_externalUserId, other.m_externalUserId)
            .isEquals();
    }

    /*
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
            .append("externalUserId", m_externalUserId)
            .append("accountName", m_accountName)
            .toString();
    }
}
