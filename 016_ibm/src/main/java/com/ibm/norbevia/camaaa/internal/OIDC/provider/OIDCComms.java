/*
 * Static helpers that call the identity provider's token, userinfo and other JSON endpoints, each
 * through a new RESTClient closed by try-with-resources. The three token methods each build a
 * form-encoded body for one grant type. The body holds the grant fields, the client authentication
 * fields when needed, and any additional parameters. Each token method then resets the headers,
 * adds a Basic header for client_secret_basic, and POSTs the body to the configured token
 * endpoint. checkReturnStatus turns any non-200 reply into an UnrecoverableException. Any other
 * failure is logged and wrapped in an UnrecoverableException with a generic identity message.
 */
package com.ibm.norbevia.camaaa.internal.OIDC.provider;

import com.norbevia.CAM_AAA.authentication.UnrecoverableException;
import com.ibm.bi.json.JsonObject;
import com.ibm.bi.rest.RESTClient;
import com.ibm.bi.rest.RESTClientConfig;
import com.ibm.bi.rest.RESTClientFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Base64;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OIDCComms {
    private static final Logger LOGGER = LoggerFactory.getLogger(OIDCComms.class);

    /**
     * Only static methods exist, so the class is never instantiated.
     */
    private OIDCComms() {}

    /**
     * Exchanges an authorization code for the token endpoint's JSON reply using the
     * authorization_code grant.
     */
    public static JsonObject getTokenEndpointRespFromCode(RESTClientFactory rcFactory, Configuration configuration, IdentityProviderConfig provider, KeyManager keyMgr, String oidcCode, String redirectURL) throws UnrecoverableException {
        LOGGER.debug("getTokenEndpointRespFromCode enter");
        int status = 500;
        try (RESTClient restClient = rcFactory.getClient(new RESTClientConfig())) {
            StringBuilder sb = new StringBuilder();
            sb.append("grant_type=authorization_code&code=");
            // The code is URL-encoded here before being appended, so it goes into the body
            // form-encoded.
            sb.append(URLEncoder.encode(oidcCode, "UTF-8"));
            String authznMethod = provider.getTokenEndpointAuthMethod();
            // Any client authentication fields go into the body before redirect_uri. Which fields
            // are added depends on authznMethod.
            ClientAuthentication.addClientAuthInfoToBodyIfNecessary(configuration, sb, authznMethod, keyMgr);
            sb.append("&redirect_uri=");
            // A redirect URL from the caller is URL-encoded here. The configured return URL is
            // appended as returned by getEncodedRetUrl, with no further encoding.
            if((redirectURL != null) && !redirectURL.isEmpty()) {
                sb.append(URLEncoder.encode(redirectURL, "UTF-8"));
            } else {
                sb.append(configuration.getEncodedRetUrl());
            }
            ClientAuthentication.addUrlAdditionalParameters(sb, configuration.getAddParmsForTokenCodeEP(), provider.getDefaultUrlEncodedAdditionalParms());
            // The body is sent as UTF-8 bytes. For a ByteArrayInputStream, available() equals the
            // full byte count, so it serves as the content length.
            InputStream is = new ByteArrayInputStream(sb.toString().getBytes("UTF-8"));
            // Order matters: setupRestClientHeaders clears every header, so the Basic
            // authorization header must be set after it or it would be wiped.
            setupRestClientHeaders(restClient);
            addClientIdAndSecretToHeaderIfNecessary(configuration, restClient, authznMethod);
            status = restClient.createResource(configuration.getTokenEndpoint(),
                                               "application/x-www-form-urlencoded",
                                               is.available(),
                                               is);
            // A non-200 status throws here, before the response body is read as JSON.
            checkReturnStatus(status, restClient);
            return restClient.getResponseAsJsonObject();
        } catch(UnrecoverableException unre) {
            throw unre;
        } catch(Exception e) {
            LOGGER.error("Exception when calling IdP for identity. ", e);
            throw new UnrecoverableException("Call to IdP failed to get identity", e.getLocalizedMessage());
        } finally {
            LOGGER.debug("getTokenEndpointRespFromCode exit");
        }
    }

    /**
     * Exchanges a username and password for the token endpoint's JSON reply using the password
     * grant. When a throttler is given, the POST is throttled.
     */
    public static JsonObject getTokenEndpointRespFromUsernamePassword(RESTClientFactory rcFactory, Configuration configuration, IdentityProviderConfig provider, KeyManager keyMgr, RequestThrottler reqThrottler, String username, String password) throws UnrecoverableException {
        LOGGER.debug("getTokenEndpointRespFromUsernamePassword enter");
        int status = 500;
        try (RESTClient restClient = rcFactory.getClient(new RESTClientConfig())) {
            StringBuilder sb = new StringBuilder();
            sb.append("grant_type=password");
            String authznMethod = provider.getTokenEndpointAuthMethod();
            ClientAuthentication.addClientAuthInfoToBodyIfNecessary(configuration, sb, authznMethod, keyMgr);
            sb.append("&username=");
            sb.append(URLEncoder.encode(username, "UTF-8"));
            sb.append("&password=");
            sb.append(URLEncoder.encode(password, "UTF-8"));
            // Scope is added only when the provider enables it for this grant.
            if(provider.getPwdGrantIncludeScope()) {
                sb.append("&scope=");
                sb.append(URLEncoder.encode(provider.getScope(), "UTF-8"));
            }
            // This grant adds parameters from three sources: the configured ones, the
            // password-grant ones and the provider defaults. The other grants use two.
            ClientAuthentication.addUrlAdditionalParameters(sb, configuration.getAddParmsForTokenPasswordGrantEP(),
                                provider.getPwdGrantUrlEncodedAdditionalParms(), provider.getDefaultUrlEncodedAdditionalParms());
            InputStream is = new ByteArrayInputStream(sb.toString().getBytes("UTF-8"));
            setupRestClientHeaders(restClient);
            addClientIdAndSecretToHeaderIfNecessary(configuration, restClient, authznMethod);
            Long theTicket = null;
            // A ticket is held only around the POST itself. The finally block returns it even when
            // the call fails. If getTicket throws, returnTicket is called with null.
            try {
                if(reqThrottler != null) {
                    theTicket = reqThrottler.getTicket();
                }
                status = restClient.createResource(configuration.getTokenEndpoint(),
                                                   "application/x-www-form-urlencoded",
                                                   is.available(),
                                                   is);
            } finally {
                if(reqThrottler != null) {
                    reqThrottler.returnTicket(theTicket);
                }
            }
            checkReturnStatus(status, restClient);
            return restClient.getResponseAsJsonObject();
        } catch(UnrecoverableException unre) {
            throw unre;
        } catch(Exception e) {
            LOGGER.error("Exception when calling IdP for identity. ", e);
            throw new UnrecoverableException("Call to IdP failed to get identity", e.getLocalizedMessage());
        } finally {
            LOGGER.debug("getTokenEndpointRespFromUsernamePassword exit");
        }
    }

    /**
     * Exchanges a refresh token for the token endpoint's JSON reply using the refresh_token grant.
     * Scope is always sent here, unlike the password grant.
     */
    public static JsonObject getTokenEndpointRespFromRefreshToken(RESTClientFactory rcFactory, Configuration configuration, IdentityProviderConfig provider, KeyManager keyMgr, String refreshToken, String resource) throws UnrecoverableException {
        LOGGER.debug("getTokenEndpointRespFromRefreshToken enter");
        int status = 500;
        try (RESTClient restClient = rcFactory.getClient(new RESTClientConfig())) {
            StringBuilder sb = new StringBuilder();
            sb.append("grant_type=refresh_token");
            sb.append("&scope=");
            sb.append(URLEncoder.encode(provider.getScope(), "UTF-8"));
            sb.append("&refresh_token=");
            // The refresh token is URL-encoded, and the resource string is
            // appended as given, so it must already carry its own leading "&name=" and its own
            // encoding.
            sb.append(URLEncoder.encode(refreshToken, "UTF-8"));
            if((resource != null) && !resource.isEmpty()) {
                sb.append(resource);
            }
            String authznMethod = provider.getTokenEndpointAuthMethod();
            ClientAuthentication.addClientAuthInfoToBodyIfNecessary(configuration, sb, authznMethod, keyMgr);
            ClientAuthentication.addUrlAdditionalParameters(sb, configuration.getAddParmsForTokenRefreshTokenEP(), provider.getDefaultUrlEncodedAdditionalParms());
            InputStream is = new ByteArrayInputStream(sb.toString().getBytes("UTF-8"));
            setupRestClientHeaders(restClient);
            addClientIdAndSecretToHeaderIfNecessary(configuration, restClient, authznMethod);
            status = restClient.createResource(configuration.getTokenEndpoint(),
                                               "application/x-www-form-urlencoded",
                                               is.available(),
                                               is);
            checkReturnStatus(status, restClient);
            return restClient.getResponseAsJsonObject();
        } catch(UnrecoverableException unre) {
            throw unre;
        } catch(Exception e) {
            LOGGER.error("Exception when calling IdP for identity. ", e);
            throw new UnrecoverableException("Call to IdP failed to get identity", e.getLocalizedMessage());
        } finally {
            LOGGER.debug("getTokenEndpointRespFromRefreshToken exit");
        }
    }

    /**
     * Unauthenticated GET of a JSON document. A null response is only logged and is returned as
     * null, so callers must handle null.
     */
    public static JsonObject getJsonDocument(RESTClientFactory rcFactory, String theEndpoint) throws UnrecoverableException {
        LOGGER.debug("getJsonDocument enter");
        try (RESTClient restClient = rcFactory.getClient(new RESTClientConfig())) {
            JsonObject resp = restClient.getResource(theEndpoint, "application/json");
            if(resp == null) {
                LOGGER.error("null response from endpoint`{}`", theEndpoint);
            }
            return resp;
        } catch(Exception e) {
            LOGGER.error("Exception when calling IdP for document " + theEndpoint + " Reason: ", e);
            throw new UnrecoverableException("Exception when calling IdP for document " + theEndpoint + " Reason: ", e.getLocalizedMessage());
        } finally {
            LOGGER.debug("getJsonDocument exit");
        }
    }

    /**
     * Same as the unauthenticated GET, but sends the access token as a Bearer authorization
     * header.
     */
    public static JsonObject getJsonDocument(RESTClientFactory rcFactory, String theEndpoint, AccessToken accessToken) throws UnrecoverableException {
        LOGGER.debug("getJsonDocument with AccessToken enter");
        try (RESTClient restClient = rcFactory.getClient(new RESTClientConfig())) {
            String headerAuth = "Bearer " + accessToken.getAccessToken(null);
            restClient.setRequestHeader("authorization", headerAuth);
            JsonObject resp = restClient.getResource(theEndpoint, "application/json");
            if(resp == null) {
                LOGGER.error("null response from authenticated endpoint `{}`", theEndpoint);
            }
            return resp;
        } catch(Exception e) {
            LOGGER.error("Exception when calling IdP for document " + theEndpoint + " Reason: ", e);
            throw new UnrecoverableException("Exception when calling IdP for document " + theEndpoint + " Reason: ", e.getLocalizedMessage());
        } finally {
            LOGGER.debug("getJsonDocument with AccessToken exit");
        }
    }

    /**
     * POSTs a JSON payload with a Bearer token. The catch below also catches the
     * UnrecoverableException from checkReturnStatus. The IdP's detailed text is therefore replaced
     * by an endpoint message, whose detail is that exception's localized message.
     */
    public static JsonObject getJsonDocumentFromPost(RESTClientFactory rcFactory, String theEndpoint, AccessToken accessToken, String payload) throws UnrecoverableException {
        LOGGER.debug("getJsonDocumentFromPost enter");
        int status = 500;
        try (RESTClient restClient = rcFactory.getClient(new RESTClientConfig())) {
            String headerAuth = "Bearer " + accessToken.getAccessToken(null);
            restClient.setRequestHeader("authorization", headerAuth);
            InputStream is = new ByteArrayInputStream(payload.getBytes("UTF-8"));
            status = restClient.createResource(theEndpoint, "application/json", is.available(), is);
            checkReturnStatus(status, restClient);
            return restClient.getResponseAsJsonObject();
        } catch(Exception e) {
            LOGGER.error("Exception when calling IdP for document " + theEndpoint + " Reason: ", e);
            throw new UnrecoverableException("Exception when calling IdP for document " + theEndpoint + " Reason: ", e.getLocalizedMessage());
        } finally {
            LOGGER.debug("getJsonDocumentFromPost exit");
        }
    }

    /**
     * Calls the configured userinfo endpoint with a raw access token string. Headers are reset
     * first, then the Bearer header is added.
     */
    public static JsonObject getUserinfoEndpointResp(RESTClientFactory rcFactory, Configuration configuration, IdentityProviderConfig provider, String accessToken) throws UnrecoverableException {
        LOGGER.debug("getUserinfoEndpointResp enter");
        try (RESTClient restClient = rcFactory.getClient(new RESTClientConfig())) {
            setupRestClientHeaders(restClient);
            String headerAuth = "Bearer " + accessToken;
            restClient.setRequestHeader("authorization", headerAuth);
            JsonObject resp = restClient.getResource(configuration.getUserinfoEndpoint(), "application/json");
            if(resp == null) {
                LOGGER.error("null response from userinfo endpoint `{}`", configuration.getUserinfoEndpoint());
            }
            return resp;
        } catch(Exception e) {
            LOGGER.error("Exception when calling IdP for identity ", e);
            throw new UnrecoverableException("Call to IdP failed to get identity", e.getLocalizedMessage());
        } finally {
            LOGGER.debug("getUserinfoEndpointResp exit");
        }
    }

    /**
     * Only client_secret_basic adds the header. It Base64-encodes "id:secret" with the platform
     * default charset. For example, id "app" and secret "s3" give "app:s3", which encodes as
     * "Basic YXBwOnMz".
     */
    private static void addClientIdAndSecretToHeaderIfNecessary(Configuration configuration, RESTClient restClient, String authznMethod) {
        if("client_secret_basic".equals(authznMethod)) {
            String authzn = configuration.getClientId() + ":" + configuration.getClientSecret();
            String b64Authzn = Base64.getEncoder().encodeToString(authzn.getBytes());
            String headerAuth = "Basic " + b64Authzn;
            restClient.setRequestHeader("authorization", headerAuth);
        }
    }

    /**
     * Only status 200 passes. Even 201 or 204 fails. If the error body parses to JSON with an
     * "error" or "error_description" key, the thrown message includes both. Otherwise, or if
     * parsing fails, the method ends with the status-only message.
     */
    private static void checkReturnStatus(int status, RESTClient restClient) throws UnrecoverableException, IOException {
        if(status == 200) {
            return;
        }
        String getIdentityMessage = "Call to IdP failed to get identity.";
        try {
            LOGGER.error("Call to IdP failed to get identity. Status={}", Integer.valueOf(status));
            String resp = restClient.getErrorResponseString();
            LOGGER.debug("Call to IdP failed to get identity. response={}", resp);
            JsonObject respObject = JsonObject.parseString(resp, true);
            if((respObject != null) && (respObject.containsKey("error") || respObject.containsKey("error_description"))) {
                String msg = "Call to IdP failed to get identity. Status " + status + System.lineSeparator() +
                        "Error: " + respObject.getString("error") + System.lineSeparator() +
                        "Error description: " + respObject.getString("error_description") +
                        System.lineSeparator();
                LOGGER.error(msg);
                throw new UnrecoverableException("Call to IdP failed to get identity.", msg);
            }
        } catch(UnrecoverableException ue) {
            throw ue;
        } catch(Exception e) {
            // Parse failures are only logged, so execution falls through to the generic status
            // exception.
            LOGGER.error("could not decode IdP error response: ", e); 
        }
        throw new UnrecoverableException("Call to IdP failed to get identity.", "Call to IdP failed to get identity. Status " + status);
    }

    /**
     * Clears all earlier headers so each request starts clean. It then asks for JSON and sets
     * no-cache.
     */
    private static void setupRestClientHeaders(RESTClient restClient) {
        restClient.clearRequestHeaders();
        restClient.accept("application/json");
        restClient.setRequestHeader("Cache-Control", "no-cache");
    }
}
