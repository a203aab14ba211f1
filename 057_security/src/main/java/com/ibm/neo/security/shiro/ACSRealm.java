package com.ibm.neo.security.shiro;

import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authz.AuthorizationInfo;
import org.apache.shiro.authz.SimpleAuthorizationInfo;
import org.apache.shiro.realm.AuthorizingRealm;
import org.apache.shiro.subject.PrincipalCollection;

/**
 * AuthorizingRealm implementation which is backed by Neo security constructs.  Authorization is
 * static with no permissions.
 * 
 */
public abstract class ACSRealm extends AuthorizingRealm 
{
    public ACSRealm()
    {
        // Accepting the base token type lets this realm be offered every token, so each subclass
        // must handle any token kind itself.
        setAuthenticationTokenClass(AuthenticationToken.class);
    }
    
    /*
     * @see org.apache.shiro.realm.AuthorizingRealm#doGetAuthorizationInfo(org.apache.shiro.subject.PrincipalCollection)
     */
    @Override
    protected AuthorizationInfo doGetAuthorizationInfo(PrincipalCollection _principals)
    {
        // no roles or permissions are granted through this realm
        SimpleAuthorizationInfo info = new SimpleAuthorizationInfo();
        // Empty info: any role or permission check against this realm fails.
        return info;
    }
}
