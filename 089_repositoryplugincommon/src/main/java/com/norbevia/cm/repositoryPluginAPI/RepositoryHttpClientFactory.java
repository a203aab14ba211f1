package com.norbevia.cm.repositoryPluginAPI;

import com.norbevia.cmutils.http.HttpClientFactory;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.URI;
import org.apache.commons.httpclient.URIException;

/** The host's HTTP clients for repository plugins, made by its HttpClientFactory. */
public class RepositoryHttpClientFactory implements IRepositoryHttpClientFactory {

    private final HttpClientFactory httpClientFactory;

    public RepositoryHttpClientFactory(HttpClientFactory httpClientFactory) {
        this.httpClientFactory = httpClientFactory;
    }

    /** @throws IllegalArgumentException when host and port make no URI */
    public HttpClient createHttpClient(String host, int port, boolean secure) {
        String uri = (secure ? "https" : "http") + "://" + host + (port < 0 ? "" : ":" + port) + "/";
        try {
            return httpClientFactory.getHttpClient(new URI(uri, false));
        } catch (URIException e) {
            throw new IllegalArgumentException(uri, e);
        }
    }
}
