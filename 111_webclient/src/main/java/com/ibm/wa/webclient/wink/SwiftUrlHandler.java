package com.ibm.wa.webclient.wink;

import com.ibm.json.java.JSONObject;

import java.net.URI;
import java.util.concurrent.TimeUnit;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.UriBuilder;

import org.apache.commons.lang.StringUtils;
import org.apache.wink.client.ClientRequest;
import org.apache.wink.client.ClientResponse;
import org.apache.wink.client.handlers.ClientHandler;
import org.apache.wink.client.handlers.HandlerContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SwiftUrlHandler implements ClientHandler {

    // OpenStack/Swift authentication parameters
    private String xAuthToken      = null;
    private String xStorageUrl     = null;

    private String swiftAuthUrl    = null;
    private String xAuthUser       = null;
    private String xAuthKey        = null;
    private String xScope          = null;
    // After authentication expires swiftHandler needs to authenticate again for new swiftAuthToken
    private long mAuthExpires;
    private long mLastAuthTimeNanos;

    private static final transient Logger LOG = LoggerFactory.getLogger(SwiftUrlHandler.class);

    public SwiftUrlHandler(String swiftAuthUrl, String xAuthUser, String xAuthKey) {
        this(swiftAuthUrl, xAuthUser, xAuthKey, "");
    }

    /**
     * Constructor for the swift handler.
     * @param swiftAuthUrl: is the authentication url against the swift service, typically "http://host:port/auth/tokens/"
     * @param xAuthUser   : is the swift authentication user
     * @param xAuthKey    : is the swift authentication password
     * @param xScope      : defines the storage scope for performing operations on swift client
     */
    public SwiftUrlHandler(String swiftAuthUrl, String xAuthUser, String xAuthKey,
                           String xScope) {
        this.swiftAuthUrl = swiftAuthUrl;
        this.xAuthUser = xAuthUser;
        this.xAuthKey = xAuthKey;
        this.xScope = xScope;
    }

    public ClientResponse handle(ClientRequest request, HandlerContext context)
            throws Exception {
        LOG.debug("Enter handle " + request.getMethod() + " " + request.getURI());
        URI uri = request.getURI();
        // Only swift: URIs are rewritten; all others pass through unchanged. A URI without a
        // scheme makes getScheme return null and throws here.
        if(uri.getScheme().compareTo("swift")!=0){
            return context.doChain(request);
        }
        // authenticate if there is no token yet or the token is close to expiring
        authenticateIfRequired(request, context);
        
        // The swift URI's path and raw query are appended to the storage URL, e.g. swift:/c/o?x=1
        // becomes <storageUrl>/c/o?x=1.
        URI newUri = UriBuilder.fromPath(xStorageUrl).path(uri.getPath())
                .replaceQuery(uri.getRawQuery())
                .build();
        request.setURI(newUri);
        // add appends, so the token is sent on every swift request after authentication.
        request.getHeaders().add("x-auth-token", xAuthToken);
        
        ClientResponse response = context.doChain(request);
        LOG.debug("Exit handle " + request.getMethod() + " " + request.getURI());
        return response;
    }

    protected void authenticateIfRequired(ClientRequest request, HandlerContext context) throws Exception {
        // On first use this authenticates and also sets the last-auth time, so the check below
        // does not fire again right away.
        if(null == xAuthToken){
            authenticate(request, context);
        }
        long secondsSinceLastAuth = TimeUnit.NANOSECONDS.toSeconds(System.nanoTime() - mLastAuthTimeNanos);
        // Refreshes once 75% of the lifetime has passed, e.g. the 5-hour default of 18000 s
        // triggers after 13500 s.
        if( secondsSinceLastAuth > 3*mAuthExpires/4 ){
            authenticate(request, context);
        }
    }

    /**
     * Reuses the caller's request object for the auth call, then puts back its method, URI and
     * entity so the original request can continue.
     */
    protected void authenticate(ClientRequest request, HandlerContext context) throws Exception {
        ClientResponse response = null;
        String method  = request.getMethod();
        URI uri        = request.getURI();
        Object entity  = request.getEntity();
        try {
            request.setEntity(null);
            request.setMethod("GET");
            request.setURI(URI.create(swiftAuthUrl));
            // These headers are taken off the request again once the auth call is done.
            request.getHeaders().add("X-Auth-User", xAuthUser);
            request.getHeaders().add("X-Auth-Key", xAuthKey);

            response = context.doChain(request);
            xAuthToken = response.getHeaders().getFirst("x-auth-token");
            xStorageUrl = getStorageUrl(response, xScope);

            String expires = response.getHeaders().getFirst("x-auth-token-expires");
            // A missing or non-numeric expiry falls back to 5 hours; an empty string counts as
            // numeric to isNumeric, so parseLong would throw on it.
            if(StringUtils.isNumeric(expires)){
                mAuthExpires = Long.parseLong(expires);
            }else{
                mAuthExpires = TimeUnit.HOURS.toSeconds(5);
            }
            mLastAuthTimeNanos = System.nanoTime();
            
        } finally {
            // The original request is restored only when a response arrived; if doChain throws,
            // the request keeps the auth method and URI.
            request.getHeaders().remove("X-Auth-User");
            request.getHeaders().remove("X-Auth-Key");
            if(null != response){
                response.consumeContent();
                request.setMethod(method);
                request.setURI(uri);
                request.setEntity(entity);
            }
        }
    }

    protected static String getStorageUrl(ClientResponse response) {
        return getStorageUrl(response, "");
    }

    /**
     * Obtains storage url from swift client response
     * @param  scope: for JSON response option 
     * @return        String containing storage url
     */
    protected static String getStorageUrl(ClientResponse response, String scope) {
        
        String answer = response.getHeaders().getFirst("x-storage-url");
        String length = response.getHeaders().getFirst("content-length");

        // Without a numeric content length there is no body to read, so only the x-storage-url
        // header is used.
        if( ! StringUtils.isNumeric(length)){
            // response has no content -> use header method to retrieve storage url.
            return answer;
        }
        String typeHeader = response.getHeaders().getFirst("content-type");
        // An exact string match: a content type with parameters such as a charset falls back to
        // the header value.
        if( ! StringUtils.equals(typeHeader, MediaType.APPLICATION_JSON)){
            return answer;
        }

        JSONObject json = response.getEntity(JSONObject.class);
        if( ! json.containsKey("storage")){
            return answer;
        }
        JSONObject storage = (JSONObject) json.get("storage");

        String tmpScope = scope;
        // With no scope given, the JSON "default" entry names which storage key to use.
        if(StringUtils.isEmpty(tmpScope) && storage.containsKey("default")){
            tmpScope = (String) storage.get("default");
        }
        // An unknown scope keeps the header value instead of failing.
        if(storage.containsKey(tmpScope)){
            answer = (String) storage.get(tmpScope);
        }
        return answer;
    }
}
