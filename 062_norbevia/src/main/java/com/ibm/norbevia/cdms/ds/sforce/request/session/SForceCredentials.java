package com.ibm.norbevia.cdms.ds.sforce.request.session;

import com.ibm.norbevia.cdms.ds.sforce.request.SForceConnectionParams;
import com.ibm.norbevia.cdms.ds.sforce.request.provider.ISForceProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Class to manage SFORCE credentials.
 * In case of SSO logins accept onetime generated sessionkey.
 * Incase of other logins , allow logging in
 * 
 */

public class SForceCredentials
{
    private static final Logger logger = LoggerFactory.getLogger(SForceCredentials.class);

    /**
     * Token length used in connecting parameters.
     */
    private static int SSO_TOKEN_LENGTH = 3; 
    
    private String token;
    
    private String sessionId;

    private String sessionUrl;

    private String organizationId;

    private boolean ssoEnabled = false;

    private boolean loggedIn = false;

    private String password;

    private SForceConnectionParams connectionParams;
    
    private ISForceProvider provider;

    /** 
     * Returns whether a user is loggedin .
     * 
     * @return <code>true</code> if user is loggedin.
     */
    public boolean isLoggedIn()
    {
        return loggedIn;
    }
    
    /** 
     * Returns whether a SSO session key has been passed.
     * 
     * @return <code>true</code> if session is SSO enabled.
     */
    public boolean isSSO()
    {
        return ssoEnabled;
    }
    
    /** 
     * Creates instance of <code>SForceCredentials</code> class.
     * 
     * @param param - connection parameters instance to be used for login.
     * @param provider - SFORCE provider to be used for login.
     */
    public SForceCredentials(SForceConnectionParams param,  ISForceProvider provider)
    {
        this.connectionParams = param;
        this.provider = provider;
        parseCredentials(param);
    }

    /**
     * Parses and retrieves credentials for logging in.
     * 
     * @param param - <code>SForceConnectionParams</code> to be used for login.
     */
    private void parseCredentials(SForceConnectionParams param)
    {
        // With no password, every field stays null and both flags stay false, so getSessionKey
        // falls back to provider.login.
        if (param.getPassword() == null)
        {
            return;
        }
        
        /**
         * If a session key has alreaddy been passed by the user,
         *  use the saved Session Key and Session server url.
         */
        int pwdDelimiterIndex = -1;
        int sessionIdDelimiterIndex = -1; 
        int sessionUrlDelimiterIndex = -1; 
        
        StringBuilder sb = new StringBuilder(param.getPassword());

        if (param.getPassword().length() >= SSO_TOKEN_LENGTH)
        {
            // The first three characters serve as the delimiter, and they must appear again twice
            // later on.
            token = param.getPassword().substring(0, SSO_TOKEN_LENGTH);
            pwdDelimiterIndex = sb.indexOf(token);

            // Always 0 here, since the token is taken from the start of the same string.
            if (pwdDelimiterIndex == 0)
            {
                sessionIdDelimiterIndex = sb.indexOf(token, pwdDelimiterIndex + 1);

                // Requires at least one character between delimiters, so an empty segment is not
                // accepted as SSO.
                if ((sessionIdDelimiterIndex > pwdDelimiterIndex + 1))
                {
                    sessionUrlDelimiterIndex = sb.indexOf(token, sessionIdDelimiterIndex + 1);

                    // Example: with the layout token,"pw",token,"sid",token,"url", this yields
                    // password "pw", sessionId "sid" and sessionUrl "url".
                    if (sessionUrlDelimiterIndex > sessionIdDelimiterIndex + 1)
                    {
                        ssoEnabled = true;
                        loggedIn = true;
                    }
                }
            }
        }

        if (ssoEnabled)
        {
            if (logger.isDebugEnabled())
                logger.debug("SSO enabled " + param.toString());
            
            // The offset of 3 matches SSO_TOKEN_LENGTH and would have to change with it.
            password = sb.substring(pwdDelimiterIndex + 3, sessionIdDelimiterIndex);
            sessionId = sb.substring(sessionIdDelimiterIndex + 3, sessionUrlDelimiterIndex);
            sessionUrl = sb.substring(sessionUrlDelimiterIndex + 3);
            
            if (logger.isDebugEnabled())
                logger.debug("Retrieved SessionId from connection parameters " + param.toString());
            
        }
        else
        {
            // Without three delimiters, the whole value is used as a plain password.
            password = param.getPassword();
        }
    }

    /** 
     * Returns <code>SForceSessionKey</code> for the given credentials.
     * 
     * @return <code>SForceSessionKey</code> session key object
     * @throws SForceAPIException
     * @see SForceSessionKey
     */
    public SForceSessionKey getSessionKey() throws SForceAPIException
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("reading sessionkey for " + connectionParams.toString());
            logger.debug("is SSO " + isSSO());
        }
        
        SForceSessionKey key = null;

        // Only SSO sets loggedIn, so this branch always reuses the parsed sessionId and
        // sessionUrl, while organizationId stays null.
        if (isLoggedIn() || isSSO())
        {
            key = new SForceSessionKey(sessionId, sessionUrl, organizationId, connectionParams.getConnectionKey());
        }
        else
        {
            // For a non-SSO login, each call logs in again through the provider.
            key = provider.login(connectionParams);
        }
       
        return key;
    }

}
