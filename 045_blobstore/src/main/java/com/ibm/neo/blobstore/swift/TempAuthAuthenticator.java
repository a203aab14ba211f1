/*
 * Obtains and caches an auth token and storage URL by sending a user and key to an auth endpoint,
 * and as a client handler adds the token to every request it handles. Token state is shared and
 * guarded by synchronized methods; the two getters authenticate on first use and again once three
 * quarters of the reported token lifetime has passed. On a 401 response, handle forces renewal and
 * retries the request once. The storage URL comes from the x-storage-url header unless a JSON body
 * supplies one for the network scope.
 */
package com.ibm.neo.blobstore.swift;

import com.ibm.json.java.JSONObject;
import com.ibm.neo.blobstore.BlobStoreException;
import com.ibm.wa.webclient.util.RestClientBuilder;

import java.io.IOException;
import java.net.URI;
import java.util.concurrent.TimeUnit;

import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.http.client.HttpClient;
import org.apache.wink.client.ClientRequest;
import org.apache.wink.client.ClientResponse;
import org.apache.wink.client.ClientRuntimeException;
import org.apache.wink.client.RestClient;
import org.apache.wink.client.handlers.HandlerContext;
import org.apache.wink.common.http.HttpStatus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class TempAuthAuthenticator implements SwiftAuthenticator {
	static final String HEADER_X_AUTH_USER          = "X-Auth-User";
	static final String HEADER_X_AUTH_KEY           = "X-Auth-Key";
	static final String HEADER_X_AUTH_TOKEN         = "X-Auth-Token";
	static final String HEADER_X_AUTH_TOKEN_EXPIRES = "X-Auth-Token-Expires";
    
    private static final Logger LOGGER = LoggerFactory.getLogger(TempAuthAuthenticator.class);
	
	private final RestClient mClient;
	private final URI mAuthURL;
	private final String mAuthUser;
	private final String mAuthKey;
	private final String mNetworkScope;
	private URI mStorageURL;
	private String mAuthToken;
	/**
	 * Token lifetime in seconds from X-Auth-Token-Expires, or 18000 (five hours) when that header
	 * cannot be parsed.
	 */
	private long mAuthExpires;
	/**
	 * System.nanoTime reading taken after each authentication; it is used only as a difference, so
	 * wall-clock changes do not affect it.
	 */
	private long mLastAuthTimeNanos;
	
	public TempAuthAuthenticator(HttpClient httpClient, URI authURL, String authUser, String authKey, String networkScope) {
	    // Redirects are not followed, so a redirect from the auth endpoint arrives as a non-2xx
	    // response and makes authenticate fail.
	    mClient = new RestClientBuilder()
	        .withFollowRedirects(false)
	        .withHttpClient(httpClient)
	        .build();
	    mAuthURL = authURL;
	    mAuthUser = authUser;
	    mAuthKey = authKey;
		mNetworkScope = networkScope;
	}
	
    public synchronized URI getStorageURL() throws BlobStoreException {
        authenticateIfRequired();
        return mStorageURL;
    }
    
    public synchronized String getAuthToken() throws BlobStoreException {
        authenticateIfRequired();
        return mAuthToken;
    }
    
    public synchronized void forceRenew() throws BlobStoreException {
        authenticate();
    }

	/**
	 * Not synchronized, so network calls run outside the lock; only the token reads and renewals
	 * lock this object.
	 */
	@Override
	public ClientResponse handle(ClientRequest request, HandlerContext context) throws Exception {
		// add the auth token to the request headers
	    request.getHeaders().putSingle(HEADER_X_AUTH_TOKEN, getAuthToken());
		
		// try a request during our token's lifetime
		ClientResponse response = context.doChain(request);

		// regenerate the token if received unauthorized error
		if (response.getStatusCode() == HttpStatus.UNAUTHORIZED.getCode()) {
	        // Renews and retries exactly once; a second 401 is returned to the caller as it is.
	        forceRenew();
	        request.getHeaders().putSingle(HEADER_X_AUTH_TOKEN, getAuthToken());
			response = context.doChain(request);
		}
		
		return response;
	}
	
	private void authenticateIfRequired() throws BlobStoreException {
		// Right after a first authentication the elapsed time is near zero, so the check below
		// does not trigger a second one.
		if (null == mAuthToken) {
			authenticate();
		}
		
		// check to see if we're within 3/4 of the expiration time
		long secondsSinceLastAuth = TimeUnit.NANOSECONDS.toSeconds(System.nanoTime() - mLastAuthTimeNanos);
		// Integer arithmetic: with a lifetime of 3600 seconds the threshold is 2700, so renewal
		// starts once 2701 seconds have passed; with a lifetime of 0, any elapsed second triggers
		// renewal.
		if (secondsSinceLastAuth > (3*mAuthExpires)/4) {
			authenticate();
		}
	}
	
	private void authenticate() throws BlobStoreException {
		ClientResponse response = null;

        LOGGER.info("Authenticating user '{}' against URL '{}'", mAuthUser, mAuthURL);
		try {
			response = mClient
					.resource(mAuthURL)
					.header(HEADER_X_AUTH_USER, mAuthUser)
					.header(HEADER_X_AUTH_KEY, mAuthKey)
					.accept("application/json")
					.get();
			
			// if the request failed, fire an exception
			if (response.getStatusType().getFamily().compareTo(Response.Status.Family.SUCCESSFUL) != 0) {
			    if (response.getStatusCode() == HttpStatus.UNAUTHORIZED.getCode()) {
	                LOGGER.error("Authentication request failed: Credentials were rejected");
			        throw new BlobStoreException("Authentication request failed: Credentials were rejected");
			    }
				throw new BlobStoreException("Authentication request failed (status " + response.getStatusCode() + "): " + response.getMessage());
			}
			
			// find the ACTUAL storage URL
			mStorageURL = URI.create(response.getHeaders().getFirst("x-storage-url"));
			
			// try to parse the returned the JSON data
			String authPayload = response.getEntity(String.class);
            // With an empty body the header URL stands; otherwise the body must hold a storage
            // object with an entry for the configured network scope, and that entry replaces the
            // header URL.
            if (StringUtils.isNotEmpty(authPayload)) {
				// Parses the payload already read above.
				JSONObject jobj = JSONObject.parse(authPayload);
				// if no storage element returned, we can not proceed
				if (!jobj.containsKey("storage")) {
				    throw new BlobStoreException("Unable to resolve storage URL");
		        }
				JSONObject storage = (JSONObject)jobj.get("storage");
				String storageStr = (String)storage.get(mNetworkScope);
				if (null == storageStr) {
					throw new BlobStoreException("Unable to resolve storage URL for network scope: " + mNetworkScope);
				}
				mStorageURL = URI.create(storageStr);

			}
        }
        catch (IOException ex) {
            LOGGER.error("IOException caught", ex);
            throw new BlobStoreException(ex);
        }
        catch (ClientRuntimeException ex) {
            // Reports the innermost cause when one exists, so callers see the underlying error
            // rather than the client wrapper.
            Throwable cause = ExceptionUtils.getRootCause(ex);
            if (null != cause) {
                throw new BlobStoreException(cause);
            }
            throw new BlobStoreException(ex);
        }
        finally {
            // Releases the response body on every path; errors raised while doing so are ignored.
            consumeContentQuietly(response);
        }
		
		// parse the authToken and expire time from the response headers
		MultivaluedMap<String, String> headers = response.getHeaders();
		// The token is required; only the lifetime falls back to a default.
		mAuthToken = headers.getFirst(HEADER_X_AUTH_TOKEN);
		if (null == mAuthToken) {
			throw new BlobStoreException("Missing required header: X-Auth-Token");
		}
		try {
			mAuthExpires = Long.parseLong((String)headers.getFirst(HEADER_X_AUTH_TOKEN_EXPIRES));
		}
		catch (NumberFormatException ex) {
            LOGGER.error("Failed to parse header: X-Auth-Token-Expires");
			mAuthExpires = TimeUnit.HOURS.toSeconds(5);
		}
		// Stamped only after the token has been stored, starting the new lifetime window.
		mLastAuthTimeNanos = System.nanoTime();
	}
	
    private static void consumeContentQuietly(ClientResponse response) {
        if (null != response) {
            try {
                response.consumeContent();
            } catch (Exception ex) {
            }
        }
    }
}
