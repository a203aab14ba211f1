/*
 * Authenticates a token in two stages: the inherited mapping first turns the external principal
 * into an internal user id, then this realm checks that the user belongs to the account named in
 * the credentials. The credentials must be a string of the form account name, colon, rest, as
 * TrustedExternalToken builds when it is given an account name. The user is loaded through the
 * AccessControlService singleton, and its account id must match an account with that name.
 * Anonymous tokens skip the account stage.
 */
package com.ibm.neo.security.shiro;

import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.QueryBuilder;
import com.ibm.neo.persist.ion.IONObjectId;
import com.ibm.neo.security.AccessControlService;
import com.ibm.neo.security.nodel.Account;
import com.ibm.neo.security.nodel.User;

import java.util.List;

import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.IncorrectCredentialsException;
import org.apache.shiro.authc.UnknownAccountException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccountCheckedMappingACSRealm extends MappingACSRealm
{
    private static final Logger LOGGER = LoggerFactory.getLogger(AccountCheckedMappingACSRealm.class);
    
    /*
     * (non-Javadoc)
     *
     * @see com.ibm.neo.security.shiro.ACSRealm#ACSRealm()
     */
    public AccountCheckedMappingACSRealm()
    {
        // Accepts every token class, so Shiro's supports check lets anonymous and trusted external
        // tokens reach this realm alike.
        setAuthenticationTokenClass(AuthenticationToken.class);
    }

    /*
     * @see com.ibm.neo.security.shiro.MappingACSRealm#doGetAuthenticationInfo(org.apache.shiro.authc.AuthenticationToken)
     */
    @Override
    protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken _authToken)
        throws AuthenticationException
    {
        AccessControlService acs = AccessControlService.getInstance();
                
        // resolve principal to user
        AuthenticationInfo authInfo = super.doGetAuthenticationInfo(_authToken);
        
        // The inherited step has already run for anonymous tokens too, so its empty-principal and
        // anonymous-allowed checks still apply before this early return.
        if (_authToken instanceof AnonymousToken)
        {
            // skip account validation for anonymous user
            return authInfo;
        }
        
        // The cast assumes the credentials are a String; a TrustedExternalToken with id "ext-1"
        // and account "sales" yields "sales:ext-1", from which the account name "sales" is taken.
        String credentialStr = (String)authInfo.getCredentials();
        String accountName = extractAccountName(credentialStr);
        String userId = (String)authInfo.getPrincipals().getPrimaryPrincipal();
        
        // get the user object
        User user;
        try
        {
            IONObjectId id = new IONObjectId(userId);
            user = acs.getUser(id);
            if (null == user)
            {
                LOGGER.error("Authentication failed: Could not resolve user (_id={})", userId);
                throw new UnknownAccountException("Could not resolve user: " + userId);
            }
            
            // confirm membership of the indicated account
            List<Account> accounts = acs.findAccounts(new QueryBuilder()
                .equalTo("name", accountName)
                .equalTo("_id", user.getAccountId())
                .toDocument());
            // One account must match both conditions, its name and the user's account id, so an
            // empty result means the user's own account has some other name.
            if (accounts.size() == 0)
            {
                LOGGER.error("Authentication failed: User '{}' was not associated with account '{}'",
                    userId, accountName);
                throw new IncorrectCredentialsException(String.format(
                    "The user's actual account does not match the expected account (%s).",
                    accountName));
            }
        }
        catch (PersistenceException ex)
        {
            // Storage failures become an unchecked exception that is not an
            // AuthenticationException, unlike every rejection above.
            throw new RuntimeException("Internal error during authentication.", ex);
        }
        
        LOGGER.info("Validated user '{}' with account '{}'", userId, accountName);
        return authInfo;
    }
    
    /**
     * Extracts the account name preceding the first ':' of the credentials.
     */
    private static String extractAccountName(String credentialStr)
        throws AuthenticationException
    {
        if (null == credentialStr)
        {
            throw new IncorrectCredentialsException("Invalid credentials.");
        }
        // "sales:ext-1" gives "sales"; "ext-1" has no colon and ":ext-1" gives an empty name, so
        // both are rejected; only the first colon counts, so "a:b:c" gives "a".
        int colonPos = credentialStr.indexOf(':');
        if (colonPos == -1)
        {
            throw new IncorrectCredentialsException("Account name was missing from credentials.");
        }
        String accountName = credentialStr.substring(0, colonPos);
        if (accountName.isEmpty())
        {
            throw new IncorrectCredentialsException("Account name was missing from credentials.");
        }
        return accountName;
    }
}
