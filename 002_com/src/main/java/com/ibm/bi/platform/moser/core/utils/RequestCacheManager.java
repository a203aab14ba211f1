package com.ibm.bi.platform.moser.core.utils;

import com.ibm.bi.platform.moser.core.rest.RESTClientResponse;

import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import javax.ws.rs.core.CacheControl;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Request;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.ResponseBuilder;
import javax.ws.rs.core.Response.Status;

import org.apache.commons.httpclient.util.DateParseException;
import org.apache.commons.httpclient.util.DateUtil;

/**
 * Caches request timestamps to implement "Last-Modified"
 * freshness verification.
 *
 */
public class RequestCacheManager {
    private static final long THOUSAND = 1000;
    /**
     * The map is shared by all requests for the life of the class. Entries are removed only
     * through deleteEntry.
     */
    private static ConcurrentHashMap<String, Date> requestCache = new ConcurrentHashMap<String, Date> ();
    private RequestCacheManager() {}
    /**
     * Evaluates the request preconditions against the cached timestamp for
     * the specified request parameters and builds response indicating state
     * of the resource on the server side.
     * 
     * @param request Request object
     * @param keyParts Parts that together uniquely identify the resource.
     * 
     * @return Response indicating state of the resource, or null.
     */
    public static Response buildCacheResponse(Request request,
            String... keyParts) {

        String key = buildKey(keyParts);
        // An empty key means nothing identifies the resource, so no conditional response is
        // possible.
        if (key.isEmpty()) {
            return null;
        }

        Date timestamp = requestCache.get(key);
        if (timestamp == null) {
            return null;
        }

        ResponseBuilder builder =
                request.evaluatePreconditions(timestamp);

        if (builder != null) {
            return builder.build();
        }
        
        return null;
    }

    /**
     * Builds cache key to uniquely identify the resource within request cache.
     * 
     * @param keyParts Parts that together identify the resource; null and
     *                 empty parts are skipped.
     * @return key - the non-empty parts joined with '#'.
     */
    private static String buildKey(String... keyParts) {
        StringBuilder key = new StringBuilder();
        if (keyParts != null) {
            for (String part : keyParts) {
                if (part != null && !part.isEmpty()) {
                    // Example: parts ("a", null, "", "b") give "a#b". Skipped parts mean different
                    // part lists can map to the same key.
                    if (key.length() != 0) { // not first one
                        key.append('#');
                    }
                    key.append(part);
                }
            }
        }
        return key.toString();
    }
    
    /**
     * Builds response for the REST API endpoint, that is, a Response object
     * with caching headers.
     * 
     * @param entity Entity, for example json-like structure.
     * @param resp RESTClientResponse object that contains headers ETag and/or
     *             Last-Modified.
     * @return response Response for REST API endpoint.
     */
    public static Response buildFromResponse(Object entity,
            RESTClientResponse resp) {
        ResponseBuilder builder = Response.ok(entity, MediaType.APPLICATION_JSON);
        String etag = resp.getResponseHeader(HttpHeaders.ETAG);
        // If the header is missing or cannot be parsed, the epoch is used. Clients then always
        // revalidate.
        Date lastModified = new Date(0);
        String lm = resp.getResponseHeader(HttpHeaders.LAST_MODIFIED);
        if (lm != null && !lm.isEmpty()) {
            try {
                lastModified = DateUtil.parseDate(lm);
            } catch (DateParseException e) {
                LoggerAdapter.errorExceptionStack(RequestCacheManager.class, e);
            }
        }
        CacheControl cc = new CacheControl();
        // Private plus must-revalidate keeps shared caches from storing the response and makes
        // clients check back every time.
        cc.setMustRevalidate(true);
        cc.setPrivate(true);
        builder = builder.lastModified(lastModified).cacheControl(cc);
        if (etag != null) {
            builder = builder.tag(etag);
        }

        return builder.build();
    }

    /**
     * If timestamp is not null, updates/builds the response's headers to
     * indicate the response freshness to client. Otherwise, just pass back the
     * response.
     * 
     * @param responseObj Response to update headers, or entity to return.
     * @param timestamp Timestamp, which should have "1 second" granularity,
     *                  that is contain 000 as the last three digits of the
     *                  System.currentTimeMillis.
     * @return response Response object which is always non-null..
     */
    public static Response decorateResponse(Object responseObj,
            Date timestamp) {
        ResponseBuilder builder = null;
        if (responseObj instanceof Response) {
            Response response = (Response) responseObj;
            // Non-OK responses are returned unchanged, without caching headers.
            if (response.getStatus() != Status.OK.getStatusCode()) {
                // Do not cache results of unsuccessful requests
                return response;
            }
            builder = Response.fromResponse(response);
        } else {
            builder = Response.ok(responseObj, MediaType.APPLICATION_JSON);
        }
        if (timestamp != null) {
            CacheControl cc = new CacheControl();
            cc.setMustRevalidate(true);
            cc.setPrivate(true);
            builder = builder.lastModified(timestamp).cacheControl(cc);
        }

        return builder.build();
    }

    /**
     * Creates and registers timestamp for the specified request parameters,
     * unless one is already registered.
     * 
     * @param keyParts Parts that together uniquely identify the resource.
     * @return timestamp Timestamp registered for the key, or null if the key
     *                   is empty.
     */
    public static Date registerResponseTimestamp(String...keyParts) {
        Date timestamp = null;
        String key = buildKey(keyParts);
        if (!key.isEmpty()) {
            timestamp = getTimestamp();
            // An existing timestamp is never replaced. The time stays fixed until deleteEntry
            // clears it.
            requestCache.putIfAbsent(key, timestamp);
            // need to get the value back: it could have been created by
            // another thread.
            timestamp = requestCache.get(key);
        }

        return timestamp;
    }

    private static Date getTimestamp() {
        long currentTimestamp =
                Math.round(System.currentTimeMillis() / 1000.00) * THOUSAND;
        return new Date(currentTimestamp);
    }

    /**
     * Deletes all entries from the cache, for which key starts with the 
     * key built from keyParts.
     * 
     * @param keyParts Parts that together identify the key prefix.
     */
    public static void deleteEntry(String... keyParts) {
        String keyPrefix = buildKey(keyParts);
        if (keyPrefix.isEmpty()) {
            return;
        }
        // The weakly consistent iterator of ConcurrentHashMap allows removal while other threads
        // insert. The prefix match also removes keys that merely share a leading substring; for
        // example, "a" also matches "ab#x".
        Iterator<String> iter = requestCache.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            if (key.startsWith(keyPrefix)) {
                iter.remove();
            } 
        }
    }
}
