package com.norbevia.cm.repositoryPluginAPI;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.URI;
import org.apache.commons.httpclient.URIException;

/** Points an HTTP method at a URI for a client. */
public final class HttpClientHelper {

    private HttpClientHelper() {
    }

    /**
     * Sets the client's host (scheme, host, port) to the URI's and the method's path and query to
     * the URI's, so the method runs against that URI through the client's own host configuration.
     * A URI without a host (a path) keeps the host that the client is configured with.
     */
    public static void setMethodPath(HttpClient client, HttpMethod method, URI uri) throws URIException {
        // A relative URI has no host, so the client keeps its configured host.
        if (uri.getHost() != null) {
            // This changes the client's host configuration, so later methods run on this client
            // also go to this host.
            client.getHostConfiguration().setHost(uri);
        }
        // The escaped forms pass the URI's percent-encoding through unchanged.
        method.setPath(uri.getEscapedPath());
        // A URI without a query gives null, which clears any query string the method had.
        method.setQueryString(uri.getEscapedQuery());
    }
}
