/*
 * Holds trusted credential values in a map, keyed by fixed names such as username, password,
 * idToken, userInfo and refreshToken, with each value a one-element array, and serves them through
 * ITrustedCredential. Each setter overwrites earlier values under the names it writes and leaves
 * other entries alone, so several setters can be combined on one object.
 */
package com.ibm.norbevia.camaaa.internal.OIDC.provider;

import com.norbevia.CAM_AAA.authentication.ITrustedCredential;

import java.util.HashMap;
import java.util.Map;

public class TrustedCredential implements ITrustedCredential
{

	static final String ID_TOKEN_NAME = "idToken";
	static final String USERINFO_NAME = "userInfo";
	static final String USERNAME_NAME = "username";
	static final String PASSWORD_NAME = "password";
	static final String REFRESH_TOKEN_NAME = "refreshToken";
    
    private Map<String, String[]> trustedCreds = new HashMap<>();

    @Override
    public String[] getCredentialNames()
    {
        // Names come from a HashMap key set, so their order is not fixed.
        return trustedCreds.keySet().toArray(new String[trustedCreds.size()]);
    }

    @Override
    public String[] getCredentialValue(String credName)
    {
        // Returns null for a name that was never set.
        return trustedCreds.get(credName);
    }

    public void setCredentials(String username, String password)
    {
    	trustedCreds.put(USERNAME_NAME, new String[] {username});
    	trustedCreds.put(PASSWORD_NAME, new String[] {password});	
    }
    
    public void setCredentialsAndToken(String username, String password, String idToken)
    {
    	trustedCreds.put(USERNAME_NAME, new String[] {username});
    	trustedCreds.put(PASSWORD_NAME, new String[] {password});
    	trustedCreds.put(ID_TOKEN_NAME, new String[] {idToken});
    }
    
    public void setRefreshToken(String refreshToken)
    {
    	trustedCreds.put(REFRESH_TOKEN_NAME, new String[] {refreshToken});
    }
    
    public void setTokens(String idToken, String userInfo)
    {
    	trustedCreds.put(ID_TOKEN_NAME, new String[] {idToken});
    	// A null userInfo leaves any earlier userInfo entry in place rather than removing it.
    	if( userInfo != null ){
    		trustedCreds.put(USERINFO_NAME, new String[] {userInfo});
    	}
    }
}
