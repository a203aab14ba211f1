package com.norbevia.cmutils.http;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.URI;
import org.apache.commons.httpclient.URIException;

/** Makes the HTTP clients (commons-httpclient 3.1) of a service. */
public interface HttpClientFactory {

    /** A client whose host configuration is the URI's scheme, host and port. */
    HttpClient getHttpClient(URI uri) throws URIException;

    /** A factory of the methods that run on the client (null: a client of this factory). */
    HttpMethodFactory getHttpMethodFactory(HttpClient client);
}
