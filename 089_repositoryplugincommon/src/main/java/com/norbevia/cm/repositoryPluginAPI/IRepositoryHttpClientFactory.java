package com.norbevia.cm.repositoryPluginAPI;

import org.apache.commons.httpclient.HttpClient;

/** Makes the HTTP clients for a repository host. */
public interface IRepositoryHttpClientFactory extends IRepositoryUserAgentFactory {
    /** A client for the host and port (-1: the scheme's default), over TLS when secure. */
    HttpClient createHttpClient(String host, int port, boolean secure);
}
