/*
 * Turns an external principal into an internal user id through AccessControlService. It returns
 * authentication info that carries that id, the token's own credentials and this realm's name. An
 * empty principal, an anonymous principal while anonymous access is off, and a principal with no
 * mapping are each logged and rejected.
 */
package com.ibm.neo.security.shiro;

import com.ibm.neo.security.AccessControlService;

import org.apache.commons.lang.StringUtils;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.IncorrectCredentialsException;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authc.UnknownAccountException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ACSRealm that maps an external principal to an internal user id (through ACS) and returns a
 * {@link SimpleAuthenticationInfo} instance with the principal and supplied credentials.
 * 
 * 
 */
public class MappingACSRealm extends ACSRealm
{
    private static final Logger LOGGER = LoggerFactory.getLogger(MappingACSRealm.class);
    
    /**
     * Constructor
     */
    public MappingACSRealm()
    {
        // Accepts any token class, so supports admits every token this realm is given.
        setAuthenticationTokenClass(AuthenticationToken.class);
    }

    /*
     * @see com.ibm.neo.security.shiro.ACSRealm#doGetAuthenticationInfo(org.apache.shiro.authc.AuthenticationToken)
     */
    @Override
    protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken _authToken)
        throws AuthenticationException
    {
        AccessControlService acs = AccessControlService.getInstance();

        // The principal must be non-null; for AnonymousToken it is a fixed string, and for
        // TrustedExternalToken it is the external user id.
        String externalUserId = _authToken.getPrincipal().toString();
        
        // StringUtils.isEmpty rejects only null and "", so a principal made only of spaces passes
        // on to the mapping step.
        if (StringUtils.isEmpty(externalUserId))
        {
            LOGGER.error("Rejected authentication: Principal was empty");
            throw new IncorrectCredentialsException("Principal was empty");
        }
        
        // check if anonymous is allowed
        if (acs.isAnonymousExternalUser(externalUserId) && !acs.isAnonymousAllowed())
        {
            LOGGER.error("Rejected anonymous authentication");
            throw new IncorrectCredentialsException("Anonymous is not allowed");
        }

        // resolve the subject principal (external user ID) to an ACS user
        String internalUserId =
            acs.mapExternalUserId(externalUserId);
        // A null mapping means ACS knows no user for this principal; for example, "ext-1" with no
        // mapping is rejected as an unknown account.
        if (null == internalUserId)
        {
            LOGGER.error("Rejected authentication: Failed to resolve principal ({}) to a user",
                externalUserId);
            throw new UnknownAccountException(
                "Failed to resolve principal to a user: " + externalUserId);
        }

        LOGGER.info("Accepted authentication: Resolved principal ({}) to user (_id={})",
            externalUserId, internalUserId);

        // The principal becomes the internal id while the credentials stay those of the token, so
        // subclasses can still read an account name from them; a token "sales:ext-1" mapped to
        // "u42" gives principal "u42" and credentials "sales:ext-1".
        SimpleAuthenticationInfo info = new SimpleAuthenticationInfo(
            internalUserId, _authToken.getCredentials(), getName());
        
        return info;
    }

}
