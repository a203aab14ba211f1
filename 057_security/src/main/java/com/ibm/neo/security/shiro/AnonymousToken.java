package com.ibm.neo.security.shiro;

import org.apache.shiro.authc.RememberMeAuthenticationToken;

/**
 * {@link AuthenticationToken} indicating that the anonymous user should be authenticated.  This
 * token may be used for any realm that is configured to accept instances of this class and will
 * return a {@link AuthenticationInfo} that indicates authentication as the anonymous user, if
 * enabled, or be rejected if anonymous authentication is not allowed.
 * 
 */
public class AnonymousToken implements RememberMeAuthenticationToken
{
    /** UID */
    private static final long serialVersionUID = 1L;
    
    /*
     * @see org.apache.shiro.authc.AuthenticationToken#getPrincipal()
     */
    @Override
    public Object getPrincipal()
    {
        // Principal and credentials are the same constant; the realm recognises anonymity through
        // this principal value.
        return "__anonymous__";
    }

    /*
     * @see org.apache.shiro.authc.AuthenticationToken#getCredentials()
     */
    @Override
    public Object getCredentials()
    {
        return "__anonymous__";
    }

    /*
     * @see org.apache.shiro.authc.RememberMeAuthenticationToken#isRememberMe()
     */
    @Override
    public boolean isRememberMe()
    {
        // Always requests remember-me.
        return true;
    }
    
    /*
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode()
    {
        // Consistent with equals: every instance hashes to the same value.
        return getPrincipal().hashCode();
    }

    /*
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object o)
    {
        if (o instanceof AnonymousToken)
        {
            // all AnonymousToken instances are considered equal since the principal is always
            // the same, data wise
            return true;
        }
        return false;
    }

    /*
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        return "AnonymousToken";
    }
}
