/*
 * Creates an Apache Commons HttpClient for a given default server URL.
 */
package com.ibm.norbevia.bux.http;

import java.net.URL;

import org.apache.commons.httpclient.HttpClient;

public interface HttpClientFactory {
    HttpClient createHttpClient(URL defaultServerUrl);
}
