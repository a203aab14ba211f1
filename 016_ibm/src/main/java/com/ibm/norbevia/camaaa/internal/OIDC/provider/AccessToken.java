package com.ibm.norbevia.camaaa.internal.OIDC.provider;

import com.norbevia.CAM_AAA.authentication.UnrecoverableException;
import com.ibm.bi.json.JsonObject;
import com.ibm.bi.rest.RESTClientFactory;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds an access token, an optional refresh token and an absolute expiry in epoch seconds, and
 * refreshes the access token through the token endpoint when needed. Only the tokens and the
 * remaining lifetime are serialized; factory, configuration, provider and key manager are
 * transient and stay null after deserialization.
 */
public class AccessToken implements Externalizable {
    private static final Logger LOGGER = LoggerFactory.getLogger(AccessToken.class);
	/** Access Token value obtained from Token Endpoint */
	private String accessToken; 
	
	/** Refresh Token value obtained from Token Endpoint */
	private String refreshToken;
	
	/** The time when this token expires. It is based on the time the Access Token was received from the Token Endpoint */
	private Long expires;
	
	/** RestClientFactory Object used to create new Rest Clients to obtain Access Tokens. Note:
	 * this member variable is declared transient as it is not serialized. */	
	transient private RESTClientFactory rcFactory;
	
	/** Configuration Object used to configure a Rest Client. Note:
	 * this member variable is declared transient as it is not serialized. */		
	transient private Configuration configuration;
	
	transient private IdentityProviderConfig provider;
	
	transient private KeyManager keyManager;
	
	private int expiresInDefault;
	
	/** This value represents the length of time before a token actually expires. 
	 * For example if this value is 300 then even if a token has not actually expired but will
	 * within the next 300 seconds then it is considered as good as expired and will be refreshed. */
	private int tokenValidityTime;
	
	/** Required for deserialization through Externalizable. */
	public AccessToken() {
	}
	
	/**
	 * Creates an empty token (no access or refresh token) whose expiry is the current time.
	 */
	public AccessToken(Namespace theNamespace, IdentityProviderConfig theProvider) {
		rcFactory = theNamespace.getRESTClientFactory();
		configuration = theNamespace.getConfiguration();
		provider = theProvider;
		keyManager = theNamespace.getKeyManager();
		commonInit(configuration);
	}	
	
	/** The input is the JSON Object received from the response to
	 * the call to the Token Endpoint
	 * @param endpointResponse - the JSON Object received by calling the Token Endpoint
	 * @param theRcFactory - an instance of the RESTClientFactory which will be used to get new tokens as required
	 * @param theConfiguration - an instance of the Configuration object which will be used to configure a RESTClient to get new tokens as required
	 */
	public AccessToken(JsonObject endpointResponse, RESTClientFactory theRcFactory, Configuration theConfiguration, IdentityProviderConfig theProvider, KeyManager keyMgr) {
		rcFactory = theRcFactory;
		configuration = theConfiguration;
		provider = theProvider;
		keyManager = keyMgr;
		
		commonInit(configuration);
		parseTokenResponse(endpointResponse, null);
	}
	
	/** Creates a token from already known access and refresh token values
	 * @param theRcFactory - an instance of the RESTClientFactory which will be used to get new tokens as required
	 * @param theConfiguration - an instance of the Configuration object which will be used to configure a RESTClient to get new tokens as required
	 */
	public AccessToken(String theAccessToken, String theRefreshToken, RESTClientFactory theRcFactory, Configuration theConfiguration, IdentityProviderConfig theProvider, KeyManager keyMgr) {
		rcFactory = theRcFactory;
		configuration = theConfiguration;
		provider = theProvider;
		keyManager = keyMgr;
		
		commonInit(configuration);
		accessToken = theAccessToken;
		refreshToken = theRefreshToken;
		
		/* The access token is assumed to expire expiresInDefault seconds from now */
		expires = expires + expiresInDefault;
	}
	
	private void commonInit(Configuration configuration) {
		accessToken = null;
		refreshToken = null;
		// Expiry is in seconds, not milliseconds, to match the seconds-based expires_in and the
		// validity window.
		expires = System.currentTimeMillis()/1000;
		if (configuration!=null) {
			expiresInDefault = configuration.getAccessTokenExpiresIn();
			tokenValidityTime = configuration.getAccessTokenValidityTime();
		} else {
			// Without configuration the window (600) exceeds the default lifetime (300), so a
			// token given the default lifetime counts as about to expire at once.
			expiresInDefault = 300;
			tokenValidityTime = 600;
		}
	}
		
	/**
	 * Returns null only when neither token exists. A refresh that fails leaves the previous access
	 * token, which may be stale or null, and it is returned as is.
	 */
	public String getAccessToken(IdToken theIdToken) {
		if (accessToken == null) {
			/* If accessToken == null and refreshToken == null there is no token to return
			 * or to refresh, so return null to signify a problem */
			if (refreshToken == null) {
				return null;
			}
			refreshAccessToken(theIdToken);
			return accessToken;
		}
		
		/* Without a refresh token the access token cannot be refreshed */
		if (refreshToken == null) {
			return accessToken;
		}
		
		if (tokenHasOrIsAboutToExpire()) {
			refreshAccessToken(theIdToken);
		}
		return accessToken;
	}
	
	public String getAccessToken(String[] resources, IdToken theIdToken) {
		
		/* If resources is null or empty then they are asking for the same functionality as the 
		 * getAccessToken(IdToken) method */
		if (resources == null || resources.length == 0) {
			return getAccessToken(theIdToken);
		}
		
		/* A token for specific resources can only be obtained with a refresh token */
		if (refreshToken == null) {
			return null;
		}
		
		StringBuilder sb = new StringBuilder();
		try {
			for (String aResource : resources) {
				/* Each resource is requested with &resource= rather than &scope= */
				sb.append("&resource=");
				sb.append(aResource);
			}
			JsonObject tokenEndpointResp = OIDCComms.getTokenEndpointRespFromRefreshToken(rcFactory, configuration, provider, keyManager, refreshToken, sb.toString());
			return tokenEndpointResp.getString("access_token");
		} catch (UnrecoverableException e) {
			LOGGER.error("Could not obtain access token for resource " + sb.toString(), e);
			return null;
		}
	}
		
	/**
	 * Updates state only from a bearer response that contains an access token; other responses
	 * change at most the ID token and the refresh token.
	 */
	void parseTokenResponse(JsonObject endpointResponse, IdToken theIdToken) {
		if (endpointResponse != null) {
			/* We update the Id Token if one was returned, which may or may not have changed since the original 
			 * ID Token was received. This is done before the Refresh Token and Access Token are processed. */
			if (theIdToken != null) {
				theIdToken.updateIdToken(endpointResponse);
			}	

			/* A refresh token is not always returned, so keep the current one if none was returned */
			String theRefreshToken = endpointResponse.getString("refresh_token");
			if (theRefreshToken != null) {
				refreshToken = theRefreshToken;
			}
			
			String theTokenType = endpointResponse.getString("token_type");
			String theAccessToken = endpointResponse.getString("access_token");
			// The comparison ignores case, so "Bearer" and "bearer" are both accepted.
			if (theTokenType != null && theTokenType.toLowerCase().equals("bearer") && theAccessToken != null) {
				accessToken = theAccessToken;
				expires = System.currentTimeMillis()/1000;
				Object willExpireIn = endpointResponse.get("expires_in");
				if (willExpireIn != null) {
					// expires_in may arrive as a number or a numeric string; a string that is not
					// numeric throws NumberFormatException, and another numeric type throws
					// ClassCastException.
					if (willExpireIn instanceof Long) {
						expires = expires + ((Long)willExpireIn).longValue();
					} else {
						expires = expires + Long.valueOf((String)willExpireIn).longValue();
					}
				} else {
					expires = expires + expiresInDefault;
				}
			}
		}
	}
	
	void refreshAccessToken(IdToken theIdToken) {
		try {
			// A refresh failure is only logged, so callers see the token as it was before.
			JsonObject tokenEndpointResp = OIDCComms.getTokenEndpointRespFromRefreshToken(rcFactory, configuration, provider, keyManager, refreshToken, null);
			parseTokenResponse(tokenEndpointResp, theIdToken);
		} catch (UnrecoverableException e) {
          LOGGER.error("Could not refresh access token ", e);
		}
	}
	
	public String getRefreshToken() {
		return refreshToken;
	}
	
	/**
	 * Despite the name, this returns the absolute expiry time in epoch seconds, not a duration.
	 */
	Long getExpiresIn() {
		return expires;
	}
	
	boolean tokenHasOrIsAboutToExpire() {
		long currentTime = System.currentTimeMillis()/1000;
		
		/* If the access token and expires are not valid return true as the default */
		if (accessToken == null || expires==null) {
			return true;
		}

		/* If accessToken and expires exist then the token counts as expired if the access token is 
		 * within tokenValidityTime seconds away from expiring. */
		if (currentTime > (expires-tokenValidityTime)) {
			return true;
		}
		return false;
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Serialized form stores the remaining lifetime rather than the absolute time, so the
		// expiry is rebuilt relative to the reader's clock.
		expires = System.currentTimeMillis()/1000;
		boolean hasAccessToken = in.readBoolean();
		if (hasAccessToken) {
			accessToken = in.readUTF();
			expires = expires + in.readLong();
			boolean hasRefreshToken = in.readBoolean();
			if (hasRefreshToken) {
				refreshToken = in.readUTF();
			}
		}
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		Long currentTime = System.currentTimeMillis()/1000;
		
		/* Value in accessToken could be null meaning we didn't get a valid access token so don't
		 * bother with the rest of the information */
		if (accessToken == null) {
			out.writeBoolean(false);
		} else {
			out.writeBoolean(true);
			out.writeUTF(accessToken);
			// Remaining lifetime may be negative for an already expired token; it is written as
			// is.
			out.writeLong(expires-currentTime);
			if (refreshToken != null) {
				out.writeBoolean(true);
				out.writeUTF(refreshToken);
			} else {
				out.writeBoolean(false);
			}
		}
		out.flush();
	}
}
